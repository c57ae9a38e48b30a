/*
 * Shows task rows through BaseRecyclerAdapter and hands the TaskDetailItemVo of a tapped row
 * button to one TaskItemBtClickListener. bindData writes the name, a reward line chosen by
 * reward_type and a button label chosen by status, then gives the button a click handler. The
 * listener field is read when the button is tapped, not when the row is bound, so it can be set
 * after rows are already shown. updateAdmin swaps in a whole new list and rebinds every row.
 */
package com.lorsalin.farmgame.ui.task.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorsalin.farmgame.R;
import com.lorsalin.farmgame.ui.task.vo.TaskDetailItemVo;
import com.lorsalin.module_base.base.BaseRecyclerAdapter;

import java.util.List;

/**
 * Task rows: name, reward and a button whose text follows the status.
 */
public class TaskDetailItemAdapter extends BaseRecyclerAdapter<TaskDetailItemVo, TaskDetailItemAdapter.TaskDetailItemHolder> {

    private final LayoutInflater inflater;
    /**
     * Stays null until setTaskItemBtClickListener is called; taps made while it is null do
     * nothing.
     */
    private TaskItemBtClickListener taskItemBtClickListener;

    public TaskDetailItemAdapter(Context context, List<TaskDetailItemVo> data) {
        super(context, data);
        inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public TaskDetailItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TaskDetailItemHolder(inflater.inflate(R.layout.item_task_detail, parent, false));
    }

    @Override
    protected void bindData(@NonNull TaskDetailItemHolder holder, TaskDetailItemVo data, int realPosition) {
        holder.tv_task_name.setText(data.name);
        // reward_type 1 pays gold, any other type red bag money.
        holder.tv_task_reward.setText(data.reward_type == 1 ? "+" + data.gold + "金币" : "+" + data.money + "红包券");
        // For example, a task with reward_type 1 and gold 50 reads "+50金币", and status 3 labels
        // its button done; statuses 0 and 1 fall to the last branch.
        if (data.status == 2) {
            holder.tv_task_bt.setText("领取");
        } else if (data.status == 3) {
            holder.tv_task_bt.setText("已完成");
        } else {
            holder.tv_task_bt.setText("去完成");
        }
        // A new handler is set on each bind because holders are reused; it captures this row's
        // data, so a recycled holder reports the item it now shows. The button stays tappable for
        // every status, including done.
        holder.tv_task_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (taskItemBtClickListener != null) {
                    taskItemBtClickListener.onButtonClickListener(data);
                }
            }
        });
    }

    /**
     * Replaces the whole list.
     */
    public void updateAdmin(List<TaskDetailItemVo> list) {
        // The caller's list is stored as is, so later changes to it show up on the next bind;
        // notifyDataSetChanged redraws all rows, and a null list gives a count of 0.
        listValue = list;
        notifyDataSetChanged();
    }

    public void setTaskItemBtClickListener(TaskItemBtClickListener taskItemBtClickListener) {
        this.taskItemBtClickListener = taskItemBtClickListener;
    }

    public interface TaskItemBtClickListener {
        void onButtonClickListener(TaskDetailItemVo t);
    }

    public static class TaskDetailItemHolder extends RecyclerView.ViewHolder {
        TextView tv_task_name;
        TextView tv_task_reward;
        TextView tv_task_bt;

        TaskDetailItemHolder(View itemView) {
            super(itemView);
            tv_task_name = itemView.findViewById(R.id.tv_task_name);
            tv_task_reward = itemView.findViewById(R.id.tv_task_reward);
            tv_task_bt = itemView.findViewById(R.id.tv_task_bt);
        }
    }
}
