/*
 * Bottom-sheet dialog offering camera or album, reporting the choice to an optional listener as a
 * numeric type and then closing itself.
 */
package com.lorsalin.module_base.dialog;

import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import androidx.fragment.app.FragmentActivity;

import com.lorsalin.module_base.R;
import com.lorsalin.module_base.utils.ScreenUtils;

public class AlbumCameraSelectDialog extends Dialog implements View.OnClickListener {
    private OnItemClickListener onItemClickListener;

    public AlbumCameraSelectDialog(FragmentActivity context) {
        super(context, R.style.BottomDialog);
        setContentView(R.layout.dialog_album_camera_select);
        setCanceledOnTouchOutside(true);
        if (getWindow() != null) {
            WindowManager.LayoutParams params = getWindow().getAttributes();
            // Window width is set to the full screen width so the sheet spans edge to edge at the
            // bottom.
            params.width = ScreenUtils.getScreenWidth(context);
            getWindow().setAttributes(params);
            getWindow().setGravity(Gravity.BOTTOM);//可设置dialog的位置
            getWindow().setWindowAnimations(R.style.bottom_anim_style);
        }
        findViewById(R.id.tv_camera).setOnClickListener(this);
        findViewById(R.id.tv_album).setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // Camera maps to type 1 and album to type 2; a click with no listener set still dismisses.
        if (v.getId() == R.id.tv_camera) {
            if (onItemClickListener != null) {
                onItemClickListener.itemClick(1);
            }
        } else if (v.getId() == R.id.tv_album) {
            if (onItemClickListener != null) {
                onItemClickListener.itemClick(2);
            }
        }
        // Dismissed after every handled click, so the listener runs before the dialog closes.
        dismiss();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Callers must register before a click to receive it; the type passed is only ever 1 or 2.
     */
    public interface OnItemClickListener {
        void itemClick(int type);//1 拍照  2 从相册选择
    }
}
