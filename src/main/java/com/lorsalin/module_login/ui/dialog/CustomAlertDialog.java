/*
 * AlertDialog with a custom style and layout, built from a title, a message and a button text. The
 * constructor only stores the strings; onCreate puts them into the views. The button calls the
 * listener given to setClickListener and doesn't dismiss the dialog itself.
 */
package com.lorsalin.module_login.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lorsalin.module_login.R;

/**
 * A title, a message and one button.
 */
public class CustomAlertDialog extends AlertDialog {
    public interface ClickListenerInterface {
        void doConfirm();
    }

    private String title;
    private String content;
    private String confirmButtonText;
    private ClickListenerInterface clickListenerInterface;

    public CustomAlertDialog(Context context, String title, String content, String confirmButtonText) {
        super(context, R.style.CustomConfirmDialog);
        this.title = title;
        this.content = content;
        this.confirmButtonText = confirmButtonText;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views exist only after setContentView, so the stored strings reach them here and not in
        // the constructor.
        setContentView(R.layout.custom_alert_dialog);
        ((TextView) findViewById(R.id.title)).setText(title);
        ((TextView) findViewById(R.id.content)).setText(content);
        TextView tvConfirm = findViewById(R.id.confirm);
        tvConfirm.setText(confirmButtonText);
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so setClickListener must be called before
                // the button is pressed; otherwise this throws a NullPointerException.
                clickListenerInterface.doConfirm();
            }
        });
    }

    public void setClickListener(ClickListenerInterface clickListenerInterface) {
        this.clickListenerInterface = clickListenerInterface;
    }
}
