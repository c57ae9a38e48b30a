/*
 * Builds a spinner dialog in the CustomDialog style from dialog_custom_progress.
 */
package com.lorsalin.module_base.dialog.loading;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lorsalin.module_base.R;

/**
 * A spinner with an optional message.
 */
public class CustomProgressDialog extends Dialog {

    public CustomProgressDialog(Context context, String msg) {
        super(context, R.style.CustomDialog);
        setContentView(R.layout.dialog_custom_progress);
        TextView tv_loading_msg = findViewById(R.id.tv_loading_msg);
        // A null or empty msg sets the text view to GONE, so it takes no space and the spinner
        // stands alone.
        if (TextUtils.isEmpty(msg)) {
            tv_loading_msg.setVisibility(View.GONE);
        } else {
            tv_loading_msg.setText(msg);
        }
    }
}
