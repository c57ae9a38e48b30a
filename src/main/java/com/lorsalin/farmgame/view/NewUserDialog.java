/*
 * Shows a welcome dialog with the user's default image from UserManager. Tapping the image opens
 * LoginWxActivity when the user is not logged in. Tapping either the image or the look text closes
 * the dialog.
 */
package com.lorsalin.farmgame.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorsalin.farmgame.R;
import com.lorsalin.module_base.utils.glide.GlideLoadUtils;
import com.lorsalin.module_login.UserManager;
import com.lorsalin.module_login.ui.login.LoginWxActivity;

/**
 * Unlike the dog and first-award dialogs, this one does not intercept the back key, so the default
 * cancel behavior applies.
 */
public class NewUserDialog extends AlertDialog {
    public NewUserDialog(Context context) {
        super(context, R.style.easy_dialog_style);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_new_user, null);
        setContentView(view);

        ImageView iv_newUser = view.findViewById(R.id.iv_newUser);
        TextView tv_look = view.findViewById(R.id.tv_look);

        // User info is read as the dialog is created on first show, so the image reflects the user
        // at that moment.
        GlideLoadUtils.getInstance().glideLoadAll(getContext(), UserManager.INSTANCE.getUserInfo().defaultImage, iv_newUser);

        iv_newUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // dismiss() runs whether or not the login screen was started, so a logged-in user
                // simply closes the dialog.
                if (!UserManager.INSTANCE.isLogin())
                    getContext().startActivity(new Intent(getContext(), LoginWxActivity.class));
                dismiss();
            }
        });

        tv_look.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    @Override
    public void show() {
        super.show();
    }
}
