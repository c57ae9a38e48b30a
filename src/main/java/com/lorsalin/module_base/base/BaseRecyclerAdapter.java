package com.lorsalin.module_base.base;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Adapter over a list of T. A subclass binds one item in bindData and passes each new item view
 * to onItemClickListener, so that taps reach the OnRecyclerViewOptionListener.
 */
public abstract class BaseRecyclerAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    protected Context context;
    protected List<T> listValue;
    private OnRecyclerViewOptionListener onRecyclerViewOptionListener;

    public BaseRecyclerAdapter(Context context, List<T> listValue) {
        this.context = context;
        this.listValue = listValue;
    }

    protected abstract void bindData(@NonNull VH holder, T data, int realPosition);

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        bindData(holder, listValue.get(position), position);
    }

    @Override
    public int getItemCount() {
        return listValue == null ? 0 : listValue.size();
    }

    /**
     * Null for a position outside the list.
     */
    public T getItemData(int position) {
        if (listValue == null || position < 0 || position >= listValue.size()) {
            return null;
        }
        return listValue.get(position);
    }

    /**
     * Reports clicks and long clicks on the item view with its adapter position. A click passes no
     * MotionEvent.
     */
    protected void onItemClickListener(View itemView) {
        itemView.setOnClickListener(v -> {
            int position = ((RecyclerView.LayoutParams) v.getLayoutParams()).getBindingAdapterPosition();
            if (onRecyclerViewOptionListener != null && position != RecyclerView.NO_POSITION) {
                onRecyclerViewOptionListener.onRecyclerViewItemClick(v, position, null);
            }
        });
        itemView.setOnLongClickListener(v -> {
            int position = ((RecyclerView.LayoutParams) v.getLayoutParams()).getBindingAdapterPosition();
            if (onRecyclerViewOptionListener != null && position != RecyclerView.NO_POSITION) {
                onRecyclerViewOptionListener.onRecyclerViewItemLongClick(v, position);
                return true;
            }
            return false;
        });
    }

    public void setOnRecyclerViewOptionListener(OnRecyclerViewOptionListener onRecyclerViewOptionListener) {
        this.onRecyclerViewOptionListener = onRecyclerViewOptionListener;
    }

    public interface OnRecyclerViewOptionListener {
        void onRecyclerViewItemClick(View view, int position, MotionEvent e);

        void onRecyclerViewItemLongClick(View view, int position);
    }
}
