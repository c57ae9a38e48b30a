/*
 * Lists first-harvest reward tiers in a fixed-size dialog and lets the user claim an eligible tier
 * by watching a rewarded video. On first show the dialog builds a RecyclerView over the caller's
 * list, scrolled to its last row. Each row's claim button loads the video and, once it counts as
 * rewarded, asks the server through GameModel. A static flag keeps more than one instance from
 * showing at once. The adapter's needRefresh flag, set by any successful claim, makes dismiss()
 * ask BusManager to refresh the game.
 */
package com.lorsalin.farmgame.view;

import android.app.AlertDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorsalin.farmgame.R;
import com.lorsalin.farmgame.ui.splash.GameModel;
import com.lorsalin.farmgame.ui.splash.vo.FirstAwardVo;
import com.lorsalin.module_base.BusManager;
import com.lorsalin.module_base.burypoint.BuryingPointConstantUtils;
import com.lorsalin.module_base.burypoint.BusyPointButtonViewQuery;
import com.lorsalin.module_base.burypoint.BusyPointForViewShow;
import com.lorsalin.module_base.dialog.RewardRedBagDialog;
import com.lorsalin.module_base.manager.ad.AppAdManger;
import com.lorsalin.module_base.manager.ad.AppAdService;
import com.lorsalin.module_base.third.listener.abs.OnGetRewardListener;
import com.lorsalin.module_base.utils.ScreenUtils;
import com.lorsalin.module_base.utils.SimpleRewardVideoAdUtils;
import com.lorsalin.module_base.utils.ToastUtils;
import com.lorsalin.module_base.utils.glide.GlideLoadUtils;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class FirstAwardDialog extends AlertDialog {
    private FragmentActivity context;
    /**
     * The same list object is handed to the adapter, so status changes made by claims land in the
     * caller's items.
     */
    private List<FirstAwardVo> mList;
    /**
     * Created in init(), so it is null until the first show(); dismiss() checks for that before
     * reading needRefresh.
     */
    private MyAdapter myAdapter;
    /**
     * Shared by every instance. It is set in show() and cleared in dismiss() or when the host is
     * destroyed, so a second show() while one is open does nothing.
     */
    private static AtomicBoolean isShow = new AtomicBoolean(false);
    private RecyclerView award_recycler;
    private View ll_dlg_firstAward_close;

    public FirstAwardDialog(FragmentActivity context, List<FirstAwardVo> mList) {
        super(context, R.style.easy_dialog_style);
        this.context = context;
        this.mList = mList;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_first_award, null);
        setContentView(view);

        award_recycler = view.findViewById(R.id.award_recycler);
        ll_dlg_firstAward_close = view.findViewById(R.id.ll_dlg_firstAward_close);

        award_recycler.setLayoutManager(new LinearLayoutManager(getContext()));
        myAdapter = new MyAdapter(context, mList);
        award_recycler.setAdapter(myAdapter);
        // Starts at the last tier, e.g. a list of 5 tiers scrolls to position 4.
        award_recycler.scrollToPosition(myAdapter.getItemCount() - 1);

        ll_dlg_firstAward_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            //  禁止按返回键关闭 dialog
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void dismiss() {
        // True only after at least one server claim succeeded, so closing after no claim or only
        // failed claims skips the game refresh.
        if (myAdapter!=null&&myAdapter.needRefresh){
            BusManager.INSTANCE.refreshGame();
        }
        // Cleared before super.dismiss() so that a later instance can pass the compareAndSet in
        // show().
        isShow.set(false);
        super.dismiss();
    }

    @Override
    public void show() {

        if (context != null && !context.isFinishing()) {
            // Only the caller that flips the flag from false to true goes on; any other call
            // returns without showing or reporting.
            if (isShow.compareAndSet(false, true)) {
                // A host destroyed under the dialog (e.g. a rotation) never calls dismiss(), so its
                // destroy clears the flag too.
                context.getLifecycle().addObserver(new LifecycleEventObserver() {
                    @Override
                    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
                        if (event == Lifecycle.Event.ON_DESTROY) {
                            isShow.set(false);
                        }
                    }
                });
                // super.show() triggers onCreate on first display, so the list is built before the
                // window attributes are changed.
                super.show();
                // The window is sized from 338 and 535 passed through ScreenUtils.dip2px with the
                // activity as context, overriding the style's size after the window exists.
                if (getWindow() != null) {
                    WindowManager.LayoutParams attributes = getWindow().getAttributes();
                    attributes.width = ScreenUtils.dip2px(context, 338);
                    attributes.height = ScreenUtils.dip2px(context, 535);
                    getWindow().setAttributes(attributes);
                }
                // Reported only when this call actually displayed the dialog, keyed by the host
                // activity's class.
                BusyPointForViewShow busyPointForViewShow = BusyPointForViewShow.Companion.createBusyPointForViewShow(BusyPointButtonViewQuery.Home.DLG_FIRST_AWARD, context != null ? context.getClass() : null);
                BuryingPointConstantUtils.INSTANCE.viewShow(getContext(), busyPointForViewShow);
            }
        }
    }

    /**
     * Holds no reference to the dialog: it writes claim results into the shared list items, and
     * the enclosing dialog reads needRefresh directly.
     */
    private static class MyAdapter extends RecyclerView.Adapter<MyFirstAwardHolder> {
        private List<FirstAwardVo> mList;
        private FragmentActivity mContext;
        /**
         * Set once a server claim succeeds and never reset, so one success is enough for dismiss()
         * to refresh the game.
         */
        private boolean needRefresh = false;

        public MyAdapter(FragmentActivity mContext, List<FirstAwardVo> mList) {
            this.mContext = mContext;
            this.mList = mList;
        }

        @NonNull
        @Override
        public MyFirstAwardHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_first_award, null);
            return new MyFirstAwardHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull MyFirstAwardHolder holder, int position) {

            // Connector lines form a vertical timeline: the first row hides its upper segment, the
            // last hides its lower one, and middle rows show both. A one-row list matches position
            // 0 first, so it keeps its lower line.
            if (position == 0) {
                holder.award_line_top.setVisibility(View.GONE);
                holder.award_line_bottom.setVisibility(View.VISIBLE);
            } else if (position == getItemCount() - 1) {
                holder.award_line_top.setVisibility(View.VISIBLE);
                holder.award_line_bottom.setVisibility(View.GONE);
            } else {
                holder.award_line_top.setVisibility(View.VISIBLE);
                holder.award_line_bottom.setVisibility(View.VISIBLE);
            }
            FirstAwardVo firstAwardVo = mList.get(position);
            // The reward value goes after a line break in the title, and the level text is the
            // grade number followed by a suffix.
            holder.award_title.setText(String.format("首次收获奖励红包 \n券%s",firstAwardVo.getRewardVal()));
            holder.tv_award_level.setText(String.format("%s级", firstAwardVo.getGradeNum()));
            GlideLoadUtils.getInstance().glideLoadAll(mContext, firstAwardVo.getImage(), holder.award_iv);
            // Status picks the button image; only status 2 also shows the shade over the right
            // side of the row.
            switch (firstAwardVo.getStatus()) {
                case 0:
                    //按钮不可点
                    holder.award_get.setImageResource(R.mipmap.ic_first_award_ing);
                    holder.stv_first_awardRightLayoutShade.setVisibility(View.GONE);
                    break;
                case 1:
                    //按钮可领取
                    holder.award_get.setImageResource(R.mipmap.ic_first_award_ok);
                    holder.stv_first_awardRightLayoutShade.setVisibility(View.GONE);
                    break;
                case 2:
                    //已领取    显示遮罩
                    holder.award_get.setImageResource(R.mipmap.ic_first_award_no);
                    holder.stv_first_awardRightLayoutShade.setVisibility(View.VISIBLE);
                    break;
            }

            // An unreached tier gets lines in #FFD6A0 with a 0x70 alpha, i.e. translucent, plus a
            // level shade. A reached tier gets opaque lines, except that its top segment stays
            // translucent when the row above is unreached. E.g. user level 3 with grades 4, 3, 2:
            // row 0 is dim, row 1 is bright but its top segment dim, row 2 is fully bright.
            if (firstAwardVo.getUserLevel() < firstAwardVo.getGradeNum()) {
                holder.award_line_top.setBackgroundColor(Color.parseColor("#70FFD6A0"));
                holder.award_line_bottom.setBackgroundColor(Color.parseColor("#70FFD6A0"));
                holder.tv_award_levelShade.setVisibility(View.VISIBLE);
            } else {
                holder.award_line_top.setBackgroundColor(Color.parseColor("#FFD6A0"));
                if (position > 0) {
                    FirstAwardVo topVo = mList.get(position - 1);
                    if (topVo.getUserLevel() < topVo.getGradeNum()) {
                        holder.award_line_top.setBackgroundColor(Color.parseColor("#70FFD6A0"));
                    }
                }
                holder.award_line_bottom.setBackgroundColor(Color.parseColor("#FFD6A0"));
                holder.tv_award_levelShade.setVisibility(View.GONE);
            }

            // The click handler reads the row index back from this tag and looks the item up in
            // mList when clicked.
            holder.award_get.setTag(position);
            holder.award_get.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int tag = (int) view.getTag();
                    FirstAwardVo firstAwardVoTemp = mList.get(tag);

                    // Rows in any other status ignore clicks.
                    if (firstAwardVoTemp.getStatus() == 1) {
                        //可领取
                        String adPlaceId = AppAdManger.Companion.getInstance().getAdPlaceId(AppAdService.INSTANCE.getFARM_FIRST_REWARD_VIDEO());
                        SimpleRewardVideoAdUtils.load(mContext, adPlaceId, new OnGetRewardListener() {
                            @Override
                            public void getReward(String adId, boolean isAdClose, boolean isAdRewardVerify, boolean isError) {
                                // A reward counts when the ad closed after its reward was verified, or
                                // when it failed. Status becomes 2 before the server call, so the
                                // row immediately shows as claimed and no longer starts the video.
                                if ((isAdRewardVerify && isAdClose) || isError) {
                                    //领取成功
                                    firstAwardVoTemp.setStatus(2);
                                    // Rebinds every row, which swaps this button's image and shows
                                    // the claimed shade.
                                    notifyDataSetChanged();

                                    // The grade number is sent as a string. On success a red bag
                                    // dialog is shown and a game refresh is requested on dismiss.
                                    // On failure the server message is toasted and the entry is
                                    // claimable again.
                                    GameModel.Companion.getFirstReward("" + firstAwardVoTemp.getGradeNum(), (msg, state) -> {
                                        if (state) {
                                            // The red bag dialog uses the host activity and shows
                                            // this tier's reward value.
                                            RewardRedBagDialog dialog = new RewardRedBagDialog(mContext, "首次收获奖励",  firstAwardVoTemp.getRewardVal(), false, "", "");
                                            dialog.show();
                                            needRefresh = true;
                                        } else {
                                            ToastUtils.show(msg);
                                            // Reverting to 1 and redrawing makes the button
                                            // claimable again, so a retry loads a new video.
                                            firstAwardVoTemp.setStatus(1);
                                            notifyDataSetChanged();
                                        }
                                        return null;
                                    });
                                }
                            }
                        });
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // The count reads the list passed in, so rows follow any later size change once the
            // adapter is notified.
            return mList.size();
        }
    }

    /**
     * Looks up every view of a row once when the holder is created, so binding only sets values.
     */
    private static class MyFirstAwardHolder extends RecyclerView.ViewHolder {
        View award_line_top, award_line_bottom;
        TextView tv_award_level, award_title;
        ImageView award_get, award_iv;
        /**
         * One shade covers the level when the tier is not reached; the other covers the right side
         * once the tier is claimed.
         */
        View tv_award_levelShade, stv_first_awardRightLayoutShade;

        public MyFirstAwardHolder(@NonNull View itemView) {
            super(itemView);
            award_line_top = itemView.findViewById(R.id.award_line_top);
            award_line_bottom = itemView.findViewById(R.id.award_line_bottom);
            tv_award_level = itemView.findViewById(R.id.tv_award_level);
            award_title = itemView.findViewById(R.id.award_title);
            award_get = itemView.findViewById(R.id.award_get);
            award_iv = itemView.findViewById(R.id.award_iv);
            tv_award_levelShade = itemView.findViewById(R.id.tv_award_levelShade);
            stv_first_awardRightLayoutShade = itemView.findViewById(R.id.stv_first_awardRightLayoutShade);
        }
    }
}
