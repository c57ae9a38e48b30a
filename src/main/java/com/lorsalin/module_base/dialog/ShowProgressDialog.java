/*
 * Shows and closes CustomProgressDialog instances. showProgressDialog returns the shown dialog so
 * that the caller can later pass it to dismissProgressDialog.
 */
package com.lorsalin.module_base.dialog;

import android.content.Context;

import com.lorsalin.module_base.dialog.loading.CustomProgressDialog;

public class ShowProgressDialog {

    public static CustomProgressDialog showProgressDialog(Context context, String msg, boolean cancelable) {
        CustomProgressDialog dialog = new CustomProgressDialog(context, msg);
        dialog.setCancelable(cancelable);
        // Only the back key follows cancelable; a touch outside never closes the dialog.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        return dialog;
    }

    /**
     * Accepts null and a dialog already closed.
     */
    public static void dismissProgressDialog(CustomProgressDialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
