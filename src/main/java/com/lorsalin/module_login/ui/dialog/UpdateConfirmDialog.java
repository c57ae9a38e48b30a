/*
 * Shows an available app update and drives its download and install display. The caller passes the
 * UpdateVo type that PersonalNet.checkUpdate returns, and optionally a local APK path. Pressing
 * the update button either installs that APK through ApkUtils, or switches to the progress bar and
 * hands the UpdateVo to OnUpdateClickListener.doUpdate. The caller then reports back through
 * updateProgress, updateFail, updateComplete or updateSilent. isCanShow, set by the constructor,
 * decides whether show really shows; a non-zero force-update flag blocks cancelling and sends the
 * close button to the listener.
 */
package com.lorsalin.module_login.ui.dialog;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.lorsalin.module_base.customview.PSeekBar;
import com.lorsalin.module_base.utils.DeviceUtils;
import com.lorsalin.module_base.utils.ToastUtils;
import com.lorsalin.module_base.utils.glide.GlideLoadUtils;
import com.lorsalin.module_login.R;
import com.lorsalin.module_login.ui.personal.update.ApkUtils;
import com.lorsalin.module_login.ui.personal.vo.UpdateVo;

import java.io.File;

public class UpdateConfirmDialog extends Dialog implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    private FragmentActivity context;
    private UpdateVo updateVo;

    private ViewGroup rl_update_btn;
    private ViewGroup ll_seek_bar_root;
    private PSeekBar psb_progress;

    private TextView tv_update_hint;
    private TextView tv_update_text;
    private OnUpdateClickListener onUpdateClickListener;
    /**
     * When non-null, this is a downloaded package: the button reads "免流量安装" and a press installs
     * this file instead of downloading.
     */
    private String apkFile = null;

    /**
     * Stays false only when the first constructor finds no newer version, and show then dismisses
     * instead of showing.
     */
    private boolean isCanShow;

    public UpdateConfirmDialog(FragmentActivity context, UpdateVo updateVo) {
        super(context, R.style.CenterDialog);
        this.context = context;
        this.updateVo = updateVo;
        setContentView(R.layout.update_confirm_dialog);

        // Shows only when the server version is newer: with the installed versionCode at 12, a
        // server value of 12 returns here and 13 continues. When it returns here, init is not
        // called.
        if (updateVo == null || updateVo.getVersionCode() <= DeviceUtils.getCurrentVersionCode(context)) {
            isCanShow = false;
            dismiss();
            return;
        }
        setCanceledOnTouchOutside(false);
        // forceUpdate 0 lets back cancel the dialog; any other value makes it non-cancelable.
        if (updateVo.getForceUpdate() == 0) {
            setCancelable(true);
        } else {
            setCancelable(false);
        }
        isCanShow = true;
        init();
    }

    /**
     * apkFile不为null，则更新按钮置为免流量安装
     *
     * @param apkFile
     */
    public UpdateConfirmDialog(FragmentActivity context, UpdateVo updateVo, String apkFile) {
        super(context, R.style.CenterDialog);
        this.context = context;
        this.updateVo = updateVo;
        this.apkFile = apkFile;
        // This constructor does not compare versions. A null UpdateVo is replaced by one with an
        // empty name and note, so the title reads just "发现新版本V".
        if (updateVo == null) {
            this.updateVo = new UpdateVo();
            this.updateVo.setVersionName("");
            this.updateVo.setNote("");
        }
        setContentView(R.layout.update_confirm_dialog);
        init();
        setCanceledOnTouchOutside(true);
        isCanShow = true;
    }

    public void init() {
        ImageView iv_update_dialog_head = findViewById(R.id.iv_update_dialog_head);
        GlideLoadUtils.getInstance().glideLoadImg(context, R.mipmap.update_dialog_head, iv_update_dialog_head);
        rl_update_btn = findViewById(R.id.rl_update_btn);
        tv_update_text = findViewById(R.id.tv_update_text);
        rl_update_btn.setOnClickListener(this);
        ll_seek_bar_root = findViewById(R.id.ll_seek_bar_root);

        if (apkFile != null) {
            tv_update_text.setText("免流量安装");
        }

        TextView update_title = findViewById(R.id.update_title);
        TextView update_desc = findViewById(R.id.update_desc);
        ImageView iv_close = findViewById(R.id.iv_close);
        iv_close.setOnClickListener(this);
        tv_update_hint = findViewById(R.id.tv_update_hint);


        psb_progress = findViewById(R.id.psb_progress);
        psb_progress.setOnSeekBarChangeListener(this);
        // Pulls the bar out by half the thumb on each side, so the thumb's center can reach both
        // ends; a 40-pixel thumb reduces each margin by 20.
        int thumbWidth = psb_progress.getThumbBitmapWidth();
        if (thumbWidth > 0) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) psb_progress.getLayoutParams();
            params.leftMargin = params.leftMargin - thumbWidth / 2;
            params.rightMargin = params.rightMargin - thumbWidth / 2;
            psb_progress.setLayoutParams(params);
        }

        update_title.setText("发现新版本V" + updateVo.getVersionName());
        update_desc.setText(updateVo.getNote());
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if (id == R.id.iv_close) {
            doCancel();
        } else if (id == R.id.rl_update_btn) {
            // A local package is installed directly; the return keeps the listener and the
            // progress view out of this path.
            if (apkFile != null) {
                ApkUtils.installAPk(getContext(), new File(apkFile));  //安装应用
                return;
            }
            // With no listener set, the press does nothing; the progress bar is shown only when a
            // download is handed off.
            if (onUpdateClickListener != null) {
                updateStart();
                onUpdateClickListener.doUpdate(updateVo);
            }
        }
    }

    /**
     * An optional update just dismisses. A forced one leaves the dialog open and passes the flag
     * to the listener to decide.
     */
    private void doCancel() {
        if (updateVo != null) {
            if (updateVo.getForceUpdate() == 0) {
                dismiss();
            } else {
                if (onUpdateClickListener != null) {
                    onUpdateClickListener.doCancel(updateVo.getForceUpdate());
                }
            }
        }
    }

    public void updateStart() {
        rl_update_btn.setVisibility(View.GONE);
        ll_seek_bar_root.setVisibility(View.VISIBLE);
        tv_update_hint.setText("升级中...");
    }

    /**
     * Clamps to the bar's range: with max 100, -5 becomes 0 and 150 becomes 100.
     */
    public void updateProgress(int progress) {
        if (psb_progress != null) {
            if (progress < 0) {
                progress = 0;
            }
            if (progress > psb_progress.getMax()) {
                progress = psb_progress.getMax();
            }
            psb_progress.setProgress(progress);
        }
    }

    /**
     * 下载失败，升级按钮重新出现以便重试
     */
    public void updateFail() {
        // The update button reappears for a retry, and the progress bar keeps its last value while
        // hidden.
        rl_update_btn.setVisibility(View.VISIBLE);
        ll_seek_bar_root.setVisibility(View.GONE);
        ToastUtils.show("下载失败，请重试");
    }

    public void updateComplete() {
        if (psb_progress != null) {
            psb_progress.setProgress(psb_progress.getMax());
        }
    }

    /**
     * 静默升级支持
     *
     * @param apkPath
     */
    public void updateSilent(String apkPath) {
        // Switches the next button press from downloading to installing apkPath, without changing
        // which view is visible.
        this.apkFile = apkPath;
        tv_update_text.setText("免流量安装");
    }

    @Override
    public void show() {
        // Lets a caller call show unconditionally; a dialog with no newer version is dismissed
        // instead.
        if (isCanShow) {
            super.show();
        } else {
            dismiss();
        }
    }

    public void setOnUpdateClickListener(OnUpdateClickListener onUpdateClickListener) {
        this.onUpdateClickListener = onUpdateClickListener;
    }

    public interface OnUpdateClickListener {
        void doCancel(int forceUpdate);

        void doUpdate(UpdateVo updateVo);
    }

    /**
     * Highest progress seen so far; onProgressChanged ignores lower values, so after reaching 100
     * a later 40 does not change the hint back.
     */
    private int preProgress = 0;

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (progress < preProgress) {
            return;
        }
        preProgress = progress;
        if (seekBar == null) {
            return;
        }
        // The hint reads "升级成功" only when progress equals max, which updateComplete sets; every
        // other value shows "升级中...".
        if (seekBar.getMax() == progress) {
            tv_update_hint.setText("升级成功");
        } else {
            tv_update_hint.setText("升级中...");
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
