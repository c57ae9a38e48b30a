/*
 * Binds sign-in reward boxes into RecyclerView rows. Each row shows a day label and a closed or
 * open box image, picked by openStatus, along with an optional maximum-reward tip whose number is
 * highlighted. The item's image URL is used when present, otherwise a bundled image. Click
 * handling comes from the base adapter and is attached once per created view. setData swaps the
 * backing list without notifying the RecyclerView.
 */
package com.lorsalin.module_login.ui.signin;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.RequestOptions;
import com.lorsalin.module_base.base.BaseRecyclerAdapter;
import com.lorsalin.module_base.utils.glide.GlideLoadUtils;
import com.lorsalin.module_login.R;
import com.lorsalin.module_login.ui.signin.vo.SignInBoxtemVo;
import com.lorsalin.module_login.view.span.SpanStringUtils;
import com.lorsalin.module_login.view.span.SpannableStrVo;

import java.util.List;

public class SignInBeforeBottomAdapter extends BaseRecyclerAdapter<SignInBoxtemVo, SignInBeforeBottomAdapter.SignInBeforeGridViewHolder> {

    private final LayoutInflater from;

    public SignInBeforeBottomAdapter(Context context, List<SignInBoxtemVo> data) {
        super(context, data);
        from = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public SignInBeforeGridViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the item view to the parent itself.
        View view = from.inflate(R.layout.item_sign_in_before_bottom, parent, false);
        // Hooks the base adapter's click handling onto each new view once, not on every bind.
        onItemClickListener(view);
        return new SignInBeforeGridViewHolder(view);
    }

    @Override
    protected void bindData(@NonNull SignInBeforeGridViewHolder holder, SignInBoxtemVo data, int realPosition) {

        holder.tv_day.setText(data.getOpenCondition() + "天");
        // openStatus 1 is the claimable state; any other value shows the closed box. Both image
        // views get their visibility set in each branch because holders are reused for other
        // items.
        if (data.getOpenStatus() == 1) {
            // 可领取
            holder.iv_bg.setVisibility(View.GONE);
            holder.iv_bg_open.setVisibility(View.VISIBLE);
            // A null or empty URL falls back to the bundled open-box image.
            if (TextUtils.isEmpty(data.getBackgroundImgUrl())) {
                GlideLoadUtils.getInstance().glideLoadImg(context, R.mipmap.signin_before_box_open1, holder.iv_bg_open, new RequestOptions());
            } else {
                GlideLoadUtils.getInstance().glideLoadImg(context, data.getBackgroundImgUrl(), holder.iv_bg_open, new RequestOptions());
            }

        } else {
            holder.iv_bg_open.setVisibility(View.GONE);
            holder.iv_bg.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(data.getBackgroundImgUrl())) {
                GlideLoadUtils.getInstance().glideLoadImg(context, R.mipmap.signin_before_box_normal1, holder.iv_bg, new RequestOptions());
            } else {
                GlideLoadUtils.getInstance().glideLoadImg(context, data.getBackgroundImgUrl(), holder.iv_bg, new RequestOptions());
            }

        }

        if (data.isShowTipView()) {
            holder.tip_view.setVisibility(View.VISIBLE);
            // Example with rewardMaxGold 500: "最高\n500红包券" has length 9, so goldEnd = 9 - 3 = 6
            // and goldStart = 6 - 3 = 3, which spans exactly "500" ahead of the three-character
            // suffix.
            String tipText = "最高\n" + data.getRewardMaxGold() + "红包券";
            int goldEnd = tipText.length() - 3;
            int goldStart = goldEnd - String.valueOf(data.getRewardMaxGold()).length();
            SpannableStrVo spannableStrVo = new SpannableStrVo(goldStart, goldEnd, true);
            holder.tip_view.setText(SpanStringUtils.setTextForegroundColorAndBold(tipText, spannableStrVo));
        } else {
            // INVISIBLE rather than GONE keeps the tip's space, so rows with and without a tip lay
            // out alike.
            holder.tip_view.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Only swaps the list reference; the caller must call a notify method before the RecyclerView
     * shows the new data.
     */
    public void setData(List<SignInBoxtemVo> newData) {
        listValue = newData;
    }

    /**
     * Looks each child view up once per holder, so binds avoid repeated findViewById calls.
     */
    class SignInBeforeGridViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_bg;
        ImageView iv_bg_open;
        TextView tv_day;
        TextView tip_view;

        SignInBeforeGridViewHolder(View itemView) {
            super(itemView);
            iv_bg = itemView.findViewById(R.id.iv_bg);
            iv_bg_open = itemView.findViewById(R.id.iv_bg_open);
            tv_day = itemView.findViewById(R.id.tv_day);
            tip_view = itemView.findViewById(R.id.sign_in_max_reward);
        }
    }
}
