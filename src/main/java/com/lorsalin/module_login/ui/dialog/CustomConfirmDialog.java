/*
 * An AlertDialog that shows a title and up to two text buttons from the custom_confirm_dialog
 * layout. The constructor only stores the texts; onCreate then calls init, which inflates the
 * layout, hides any button whose text is empty, and stretches the window over the screen. Clicks
 * on either button go through one inner listener to the ClickListenerInterface given to
 * setClickListener. The dialog does not dismiss itself, so the callbacks decide when it closes.
 */
package com.lorsalin.module_login.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.lorsalin.module_login.R;

public class CustomConfirmDialog extends AlertDialog {
    public interface ClickListenerInterface {
        void doConfirm();
        void doCancel();
    }

    private Context context;
    private String title;
    private String confirmButtonText;
    /**
     * Cancel button text; when it is null or empty, that button is hidden.
     */
    private String cacelButtonText;
    private ClickListenerInterface clickListenerInterface;

    public CustomConfirmDialog(Context context, String title, String confirmButtonText,
                               String cacelButtonText) {
        super(context, R.style.CustomConfirmDialog);
        this.context = context;
        this.title = title;
        this.confirmButtonText = confirmButtonText;
        this.cacelButtonText = cacelButtonText;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are built here rather than in the constructor, so the texts must be final before
        // the dialog is first created.
        init();
    }

    public void init() {
        View inflate = LayoutInflater.from(context).inflate(R.layout.custom_confirm_dialog, null);
        setContentView(inflate);
        //初始化布局中的控件
        TextView tvTitle = inflate.findViewById(R.id.title);
        TextView tvConfirm = inflate.findViewById(R.id.confirm);
        TextView tvCancel = inflate.findViewById(R.id.cancel);
        //设置控件的内容
        tvTitle.setText(title);

        // Confirm is explicitly shown or hidden. Cancel keeps its layout visibility unless its
        // text is empty.
        if (!TextUtils.isEmpty(confirmButtonText)) {
            tvConfirm.setVisibility(View.VISIBLE);
            tvConfirm.setText(confirmButtonText);
        } else {
            tvConfirm.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(cacelButtonText)) {
            tvCancel.setText(cacelButtonText);
        } else {
            tvCancel.setVisibility(View.GONE);
        }

        //设置监听
        tvConfirm.setOnClickListener(new clickListener());
        // Both buttons share one listener type that tells them apart by view id; setClickListener
        // must have been called before a press reaches it.
        tvCancel.setOnClickListener(new clickListener());

        //设置对话框的大小
        Window dialogWindow = this.getWindow();
        if (dialogWindow != null) {
            // Width and height MATCH_PARENT let the window fill the screen. The gravity is set on
            // the object returned by getAttributes, the same one as lp, so setAttributes applies
            // it together with the size.
            WindowManager.LayoutParams lp = this.getWindow().getAttributes();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            this.getWindow().getAttributes().gravity = Gravity.CENTER;
            dialogWindow.setAttributes(lp);
        }

    }

    public void setClickListener(ClickListenerInterface clickListenerInterface) {
        this.clickListenerInterface = clickListenerInterface;
    }

    private class clickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            // Only the confirm and cancel ids are dispatched; clicks from any other view are
            // ignored.
            if (id == R.id.confirm) {
                clickListenerInterface.doConfirm();
            } else if (id == R.id.cancel) {
                clickListenerInterface.doCancel();
            }
        }
    }
}
