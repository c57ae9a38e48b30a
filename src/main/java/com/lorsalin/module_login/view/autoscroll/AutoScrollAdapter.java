/*
 * Feeds a looping list of reward entries to a RecyclerView. The count is reported as
 * Integer.MAX_VALUE whenever the list has items, and each position wraps onto the real list by
 * modulo. Each row loads a circular avatar, using a default image as placeholder and on error. It
 * then formats a hint string and colours the nickname grey and the amount red and bold.
 */
package com.lorsalin.module_login.view.autoscroll;

import android.content.Context;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.RequestOptions;
import com.lorsalin.module_base.utils.glide.GlideLoadUtils;
import com.lorsalin.module_login.R;
import com.lorsalin.module_login.ui.login.vo.RewardsInLoginHome;
import com.lorsalin.module_login.view.span.SpanStringUtils;
import com.lorsalin.module_login.view.span.SpannableStrVo;

import java.util.List;

public class AutoScrollAdapter extends RecyclerView.Adapter<AutoScrollAdapter.MyViewHolder> {

    private Context context;
    private LayoutInflater from;
    private List<RewardsInLoginHome> beanList;

    public AutoScrollAdapter(Context context, List<RewardsInLoginHome> beanList) {
        this.context = context;
        this.from = LayoutInflater.from(context);
        this.beanList = beanList;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyViewHolder(from.inflate(R.layout.item_login_auto_scroll, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder myViewHolder, int position) {
        // Wraps the virtual position: with 3 entries, position 7 binds entry 7 % 3 = 1.
        int num = position % beanList.size();
        RewardsInLoginHome bean = beanList.get(num);

        GlideLoadUtils.getInstance().glideLoadImgCircle(context, bean.getHeadUrl(), myViewHolder.iv_head, new RequestOptions()
                .error(R.mipmap.ic_default_user_headphoto)
                .placeholder(R.mipmap.ic_default_user_headphoto));

        String nickName = bean.getNickName();
        String rmb = String.valueOf(bean.getRmb());
        String hint = context.getResources().getString(R.string.login_auto_scroll_hint, nickName, rmb);
        SpannableStrVo spannableStrVo1 = new SpannableStrVo(0, nickName.length(), "#888888", false);
        // The span offsets assume the formatted hint starts with the nickname and puts the amount
        // four characters after it; for nickname "Amy" and amount "5.0" the spans are 0 to 3 and 7
        // to 10.
        SpannableStrVo spannableStrVo2 = new SpannableStrVo(nickName.length() + 4, nickName.length() + 4 + rmb.length(), "#FB394B", true);

        SpannableString spannableString = SpanStringUtils.setTextForegroundColorAndBold(hint, spannableStrVo1, spannableStrVo2);
        myViewHolder.tv_content.setText(spannableString);
    }

    @Override
    public int getItemCount() {
        // A null or empty list yields zero rows, which also keeps onBindViewHolder from taking a
        // modulo by zero.
        return beanList == null || beanList.size() == 0 ? 0 : Integer.MAX_VALUE;
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_head;
        TextView tv_content;

        MyViewHolder(@NonNull View itemView) {
            super(itemView);
            iv_head = itemView.findViewById(R.id.iv_head);
            tv_content = itemView.findViewById(R.id.tv_content);
        }
    }
}
