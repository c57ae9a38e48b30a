/*
 * A full-window dialog that shows a login failure message. It closes on either the close area or
 * the OK button and reports nothing to the caller.
 */
package com.lorsalin.module_login.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.lorsalin.module_login.R;

/**
 * 登录失败弹窗
 */
public class LoginFailDialog extends AlertDialog implements View.OnClickListener {
    private String content;

    public LoginFailDialog(Context context, String loginFailContent) {
        super(context, R.style.CustomConfirmDialog);
        // Message for tv_hint; when it is null or empty, the layout's own text stays.
        this.content = loginFailContent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Layout and listeners are set when the dialog is first created, so content must be set in
        // the constructor.
        init();
    }

    public void init() {
        setContentView(R.layout.login_fail_dialog);
        findViewById(R.id.rl_close).setOnClickListener(this);
        findViewById(R.id.tv_ok).setOnClickListener(this);
        TextView tvContent = findViewById(R.id.tv_hint);
        if(!TextUtils.isEmpty(content)){
            tvContent.setText(content);
        }
        Window dialogWindow = this.getWindow();
        if (dialogWindow != null) {
            // Same full-window, centered sizing as CustomConfirmDialog; gravity is written to the
            // attributes object that lp refers to.
            WindowManager.LayoutParams lp = this.getWindow().getAttributes();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            this.getWindow().getAttributes().gravity = Gravity.CENTER;
            dialogWindow.setAttributes(lp);
        }
    }

    @Override
    public void onClick(View v) {
        // Both buttons only dismiss; neither path calls back to the caller.
        if (v.getId() == R.id.rl_close) {
            dismiss();
        } else if (v.getId() == R.id.tv_ok) {
            dismiss();
        }
    }
}
