/*
 * Shows a reward dialog with the amount and a gold or red-packet icon, and loads a native express
 * ad into a rounded container below it. The constructor inflates the layout, looks up every view
 * and routes both the action button and the close icon to one doClose callback. Each call to
 * updateUI shows the dialog, then fills it in. The dialog never dismisses itself, so the caller's
 * listener has to close it.
 */
package com.lorsalin.farmgame.ui.task.dialog;

import android.app.Dialog;
import android.graphics.Outline;
import android.os.Build;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.coorchice.library.SuperTextView;
import com.emar.sspsdk.ads.view.EAdNativeExpressView;
import com.lorsalin.farmgame.R;
import com.lorsalin.module_base.manager.ad.AppAdManger;
import com.lorsalin.module_base.manager.ad.AppAdService;
import com.lorsalin.module_base.utils.ScreenUtils;
import com.lorsalin.module_base.utils.SimpleGetSdkNativeExpressAdUtils;

public class TaskReceiveAwardDialog extends Dialog {

    private FragmentActivity context;

    public TaskReceiveAwardDialog(FragmentActivity context) {
        super(context, R.style.CustomDialog);
        this.context = context;
        setContentView(R.layout.dialog_task_accept_prize);
        // Neither a touch outside nor the back key closes the dialog, so doClose is the only way
        // out.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        tv_reward_count = findViewById(R.id.tv_reward_count);
        iv_dialog_task_money_icon = findViewById(R.id.iv_dialog_task_money_icon);
        iv_dialog_task_bt = findViewById(R.id.iv_dialog_task_bt);
        fl_ad = findViewById(R.id.fl_ad);
        tv_dialog_task_tip = findViewById(R.id.tv_dialog_task_tip);
        iv_dialog_task_close = findViewById(R.id.iv_dialog_task_close);
        // The action button and the close icon do the same thing; with no listener set, taps on
        // either do nothing.
        iv_dialog_task_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickListener != null) {
                    onClickListener.doClose();
                }
            }
        });
        iv_dialog_task_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickListener != null) {
                    onClickListener.doClose();
                }
            }
        });
    }

    private SuperTextView tv_reward_count;
    private ImageView iv_dialog_task_money_icon;
    private ImageView iv_dialog_task_bt;
    private FrameLayout fl_ad;
    private TextView tv_dialog_task_tip;
    private ImageView iv_dialog_task_close;

    //广告
    public void updateUI(int rewardCount, int reward_type) {
        // Each call shows the dialog first, then creates a new ad loader, so calling it again
        // requests another ad into the same container.
        show();
        tv_reward_count.setText(String.valueOf(rewardCount));
        // Only reward_type 1 counts as gold and hides the tip; INVISIBLE keeps the tip's space in
        // the layout. Any other value, including 0, shows the red-packet icon and the tip.
        if (reward_type == 1) {
            iv_dialog_task_money_icon.setImageResource(R.mipmap.dialog_task_gold_icon);
            tv_dialog_task_tip.setVisibility(View.INVISIBLE);
        } else {
            iv_dialog_task_money_icon.setImageResource(R.mipmap.dialog_task_redpacket_icon);
            tv_dialog_task_tip.setVisibility(View.VISIBLE);
        }
        //使fl_ad变为圆角
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            fl_ad.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    // The outline is rebuilt from the view's current size, with an 18dp radius
                    // converted to pixels for the screen density.
                    outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), ScreenUtils.dip2px(context, 18f));
                }
            });
            // Without clipping, the outline only shapes shadows and the ad content would still
            // draw square corners.
            fl_ad.setClipToOutline(true);
        }
        SimpleGetSdkNativeExpressAdUtils simpleGetSdkNativeExpressAdUtils = new SimpleGetSdkNativeExpressAdUtils();
        simpleGetSdkNativeExpressAdUtils.setAdCallBack(new SimpleGetSdkNativeExpressAdUtils.AdCallBack() {
            @Override
            public void adOk(EAdNativeExpressView eAdNativeExpressView) {

            }

            @Override
            public void noAd() {

            }
        });
        // Looks up the placement id for the farm task list slot through the app's ad manager
        // singleton.
        String placeId = AppAdManger.Companion.getInstance().getAdPlaceId(AppAdService.INSTANCE.getFARM_TASK_LIST());
        // The ad is requested 275dp wide, converted to pixels, and placed into fl_ad.
        simpleGetSdkNativeExpressAdUtils.loadAd(context, placeId, ScreenUtils.dip2px(context, 275f), fl_ad);
    }

    /**
     * Holds one listener; a later setOnClickListener replaces it.
     */
    private OnClickListener onClickListener;

    public interface OnClickListener {
        void doClose();
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

}
