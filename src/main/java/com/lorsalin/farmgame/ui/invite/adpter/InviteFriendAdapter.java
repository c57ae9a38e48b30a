/*
 * Binds invited-friend rows into a RecyclerView through BaseRecyclerAdapter. onCreateViewHolder
 * inflates item_invite_friend, the holder's constructor looks up its three views once, and
 * bindData fills them from one InviteFriendInfoVo. The avatar loads through GlideLoadUtils with
 * one option set shared by every row. addAdminTail grows the same listValue that the base class
 * reads for counts and binding, so a later page is appended rather than swapped in.
 */
package com.lorsalin.farmgame.ui.invite.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.RequestOptions;
import com.lorsalin.farmgame.R;
import com.lorsalin.farmgame.ui.invite.vo.InviteFriendInfoVo;
import com.lorsalin.module_base.base.BaseRecyclerAdapter;
import com.lorsalin.module_base.utils.glide.GlideLoadUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Invited friends: avatar, nickname and whether the friend counts as valid.
 */
public class InviteFriendAdapter extends BaseRecyclerAdapter<InviteFriendInfoVo, InviteFriendAdapter.InviteFriendHolder> {

    private final LayoutInflater inflater;
    /**
     * Every row uses this one RequestOptions: a circle crop, with the default head photo shown
     * while the image loads and again if the load fails.
     */
    private final RequestOptions options = new RequestOptions().circleCrop()
            .placeholder(R.mipmap.ic_default_user_headphoto).error(R.mipmap.ic_default_user_headphoto);

    public InviteFriendAdapter(Context context, List<InviteFriendInfoVo> data) {
        super(context, data);
        inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public InviteFriendHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new InviteFriendHolder(inflater.inflate(R.layout.item_invite_friend, parent, false));
    }

    @Override
    protected void bindData(@NonNull InviteFriendHolder holder, InviteFriendInfoVo data, int realPosition) {
        GlideLoadUtils.getInstance().glideLoadImg(context, data.headUrl, holder.iv_head, options);
        holder.tv_name.setText(data.nickname);
        // Only valid == 1 shows the valid-friend label; 0 or any other value shows the
        // not-withdrawn label.
        holder.tv_valid.setText(data.valid == 1 ? "有效好友" : "未提现");
    }

    /**
     * Appends a further page to the rows shown.
     */
    public void addAdminTail(List<InviteFriendInfoVo> list) {
        // listValue can be null if the adapter was built with a null list; getItemCount then
        // reports 0, and creating the list here lets the first page be appended.
        if (listValue == null) {
            listValue = new ArrayList<>();
        }
        // start is the size before the append, so only the new rows are announced; for example, 10
        // rows plus a page of 5 inserts positions 10 to 14.
        int start = listValue.size();
        listValue.addAll(list);
        notifyItemRangeInserted(start, list.size());
    }

    public static class InviteFriendHolder extends RecyclerView.ViewHolder {
        ImageView iv_head;
        TextView tv_name;
        TextView tv_valid;

        InviteFriendHolder(View itemView) {
            super(itemView);
            iv_head = itemView.findViewById(R.id.iv_invite_friend_head);
            tv_name = itemView.findViewById(R.id.tv_invite_friend_name);
            tv_valid = itemView.findViewById(R.id.tv_invite_friend_valid);
        }
    }
}
