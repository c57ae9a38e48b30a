/*
 * Builds a dialog from dialog_task_retain in the CustomDialog style and wires its two buttons in
 * the constructor. Each button first dismisses the dialog and then calls doConfirm for leave or
 * doCancel for stay on the single OnClickListener, if one is set. The listener is read at tap
 * time, so setOnClickListener may be called after construction, as long as it comes before the
 * tap.
 */
package com.lorsalin.farmgame.ui.task.timerweb.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.lorsalin.farmgame.R;

/**
 * Asks whether to leave an unfinished timed task: confirm leaves, cancel stays.
 */
public class TaskRetainDialog extends Dialog {

    private OnClickListener onClickListener;

    public TaskRetainDialog(Context context) {
        super(context, R.style.CustomDialog);
        setContentView(R.layout.dialog_task_retain);
        findViewById(R.id.tv_task_retain_leave).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the callback runs, so it is already closing when
                // the listener acts.
                dismiss();
                if (onClickListener != null) {
                    onClickListener.doConfirm();
                }
            }
        });
        findViewById(R.id.tv_task_retain_stay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (onClickListener != null) {
                    onClickListener.doCancel();
                }
            }
        });
    }

    public interface OnClickListener {
        void doConfirm();

        void doCancel();
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }
}
