/*
 * A bottom-anchored dialog for choosing a gender. The layout and window are set up in the
 * constructor, so it is ready before show. A tap on tv_man reports 1 and a tap on tv_woman reports
 * 2 to the OnItemClickListener, and any click then closes the dialog.
 */
package com.lorsalin.module_login.ui.dialog;

import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import androidx.fragment.app.FragmentActivity;

import com.lorsalin.module_base.utils.ScreenUtils;
import com.lorsalin.module_login.R;

public class GenderSelectDialog extends Dialog implements View.OnClickListener {
    private OnItemClickListener onItemClickListener;

    public GenderSelectDialog(FragmentActivity context) {
        super(context, R.style.BottomDialog);
        this.setContentView(R.layout.dialog_gender_select);
        this.setCanceledOnTouchOutside(true);
        if (this.getWindow() != null) {
            WindowManager.LayoutParams layoutParams = this.getWindow().getAttributes();
            // Full screen width, pinned to the bottom edge, with the bottom_anim_style enter and
            // exit animation.
            layoutParams.width = ScreenUtils.getScreenWidth(context);
            this.getWindow().setAttributes(layoutParams);
            this.getWindow().setGravity(Gravity.BOTTOM);
            this.getWindow().setWindowAnimations(R.style.bottom_anim_style);
        }
        findViewById(R.id.tv_man).setOnClickListener(this);
        findViewById(R.id.tv_woman).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_man) {
            if (onItemClickListener != null) {
                onItemClickListener.itemClick(1);
            }
        } else if (v.getId() == R.id.tv_woman) {
            if (onItemClickListener != null) {
                onItemClickListener.itemClick(2);
            }
        }
        // Dismisses after every click, even when no listener is set.
        dismiss();
    }

    public interface OnItemClickListener {
        /**
         * Position is 1 for man and 2 for woman, the only sex values updateUserInfo sends.
         */
        void itemClick(int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
