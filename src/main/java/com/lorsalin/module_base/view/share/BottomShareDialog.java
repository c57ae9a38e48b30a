/*
 * Dialog styled as a bottom sheet at full screen width that shares the last ShareContentVo set on
 * it to WeChat through UMShareHelper. Both buttons go through onClick, which starts the share only
 * for the WeChat button and then dismisses in either case. The shareListener field reports the
 * outcome with a toast for success, failure or cancel, and ignores start.
 */
package com.lorsalin.module_base.view.share;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.lorsalin.module_base.R;
import com.lorsalin.module_base.third.listener.umeng.ShareContentVo;
import com.lorsalin.module_base.third.listener.umeng.UMShareHelper;
import com.lorsalin.module_base.utils.ScreenUtils;
import com.lorsalin.module_base.utils.ToastUtils;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * Bottom sheet that shares its ShareContentVo to a WeChat chat.
 */
public class BottomShareDialog extends Dialog implements View.OnClickListener {
    private final Activity activity;
    private ShareContentVo shareContentVo;

    public BottomShareDialog(Activity activity) {
        super(activity, R.style.BottomDialog);
        this.activity = activity;
        setContentView(R.layout.dialog_bottom_share);
        setCanceledOnTouchOutside(true);
        // getWindow is nullable for a Dialog, so width, gravity and animation are set only when a
        // window exists.
        if (getWindow() != null) {
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.width = ScreenUtils.getScreenWidth(activity);
            getWindow().setAttributes(params);
            getWindow().setGravity(Gravity.BOTTOM);
            getWindow().setWindowAnimations(R.style.bottom_anim_style);
        }
        findViewById(R.id.tv_share_wechat).setOnClickListener(this);
        findViewById(R.id.tv_share_cancel).setOnClickListener(this);
    }

    /**
     * Must be called before the WeChat button is pressed; otherwise shareContentVo is still null
     * when passed to shareContent.
     */
    public void setShareContentVo(ShareContentVo shareContentVo) {
        this.shareContentVo = shareContentVo;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_share_wechat) {
            UMShareHelper.getInstance().shareContent(activity, SHARE_MEDIA.WEIXIN, shareContentVo, shareListener);
        }
        // Runs for both buttons, right after the share starts, so the result toasts come from
        // shareListener and not from this dialog.
        dismiss();
    }

    /**
     * Field initialisers run before the constructor body, so this listener exists before any click
     * can pass it to shareContent.
     */
    private final UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            ToastUtils.show("分享成功");
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            ToastUtils.show("分享失败");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            ToastUtils.show("分享已取消");
        }
    };
}
