/*
 * Binds daily sign-in grid cells. Each cell shows its reward gold count over a background chosen
 * by backgroundType. Type 3 instead shows an animated GIF background and a "+gold" label with a
 * repeating tada animation, and hides the plain count. The click listener is attached once per
 * created view, and setData swaps the list without notifying.
 */
package com.lorsalin.module_login.ui.signin;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.RequestOptions;
import com.emar.adcommon.utils.AnimUtils;
import com.lorsalin.module_base.base.BaseRecyclerAdapter;
import com.lorsalin.module_base.utils.glide.GlideLoadUtils;
import com.lorsalin.module_login.R;
import com.lorsalin.module_login.ui.signin.vo.SignInNewItemVo;

import java.util.List;

public class SignInBeforeGridAdapter extends BaseRecyclerAdapter<SignInNewItemVo, SignInBeforeGridAdapter.SignInBeforeGridViewHolder> {

    private final LayoutInflater from;

    public SignInBeforeGridAdapter(Context context, List<SignInNewItemVo> data) {
        super(context, data);
        from = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public SignInBeforeGridViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = from.inflate(R.layout.item_sign_in_before, parent, false);
        onItemClickListener(view);
        return new SignInBeforeGridViewHolder(view);
    }

    @Override
    protected void bindData(@NonNull SignInBeforeGridViewHolder holder, SignInNewItemVo data, int realPosition) {
        // Resets the label and text color on every bind because holders are reused; the branches
        // below only override what differs.
        holder.tv_click_me.setVisibility(View.GONE);
        holder.tv_coin.setTextColor(Color.parseColor("#8B1F23"));
        holder.tv_coin.setText(String.valueOf(data.getRewardGold()));
        // Type 2 is an already-signed day: gray background and gray count.
        if (data.getBackgroundType() == 2) {//已签
            GlideLoadUtils.getInstance().glideLoadImg(context, R.mipmap.sign_in_before_item_bg_gray1, holder.iv_bg, new RequestOptions());
            holder.tv_coin.setVisibility(View.VISIBLE);
            holder.tv_coin.setTextColor(Color.parseColor("#595351"));
        } else if (data.getBackgroundType() == 1) {
            GlideLoadUtils.getInstance().glideLoadImg(context, R.mipmap.signin_before_big_bg1, holder.iv_bg, new RequestOptions());
            holder.tv_coin.setVisibility(View.VISIBLE);
            holder.tv_coin.setTextColor(Color.WHITE);
        } else if (data.getBackgroundType() == 3) {
            GlideLoadUtils.getInstance().glideLoadGif(context, R.mipmap.sign_in_before_item_bg_today, holder.iv_bg);
            holder.tv_click_me.setVisibility(View.VISIBLE);
            holder.tv_click_me.setText("+" + data.getRewardGold());
            AnimUtils.tada1(holder.tv_click_me, 900L);
            holder.tv_coin.setVisibility(View.GONE);
        } else {
            GlideLoadUtils.getInstance().glideLoadImg(context, R.mipmap.sign_in_before_item_bg1, holder.iv_bg, new RequestOptions());
            holder.tv_coin.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only swaps the list reference; the caller must call a notify method for the grid to redraw.
     */
    public void setData(List<SignInNewItemVo> newData) {
        listValue = newData;
    }

    /**
     * Static, so holders keep no reference to the adapter; child views are looked up once per
     * holder.
     */
    static class SignInBeforeGridViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_bg;
        TextView tv_coin;
        TextView tv_click_me;

        SignInBeforeGridViewHolder(View itemView) {
            super(itemView);
            iv_bg = itemView.findViewById(R.id.iv_bg);
            tv_coin = itemView.findViewById(R.id.tv_coin);
            tv_click_me = itemView.findViewById(R.id.tv_click_me);
        }
    }
}
