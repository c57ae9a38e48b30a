/*
 * Shows short, long or centred short toasts through one private helper. It uses the application
 * context, so any thread or component can call it.
 */
package com.lorsalin.module_base.utils;

import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.Toast;

import com.lorsalin.module_base.BaseManager;

/**
 * Toasts on the main thread; calls from other threads are posted to it.
 */
public class ToastUtils {
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void show(String msg) {
        show(msg, Toast.LENGTH_SHORT, false);
    }

    public static void showLong(String msg) {
        show(msg, Toast.LENGTH_LONG, false);
    }

    public static void showCenterToastShort(String msg) {
        show(msg, Toast.LENGTH_SHORT, true);
    }

    private static void show(String msg, int duration, boolean center) {
        Runnable showToast = () -> {
            Toast toast = Toast.makeText(BaseManager.INSTANCE.getApplicationContext(), msg, duration);
            if (center) {
                toast.setGravity(Gravity.CENTER, 0, 0);
            }
            toast.show();
        };
        // On the main thread the toast runs inline with no delay. From other threads the Runnable
        // is queued on the main looper, because Toast needs a looper thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            showToast.run();
        } else {
            mainHandler.post(showToast);
        }
    }
}
