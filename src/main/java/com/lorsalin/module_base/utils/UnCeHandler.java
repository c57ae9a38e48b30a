package com.lorsalin.module_base.utils;

import android.content.Context;
import android.util.Log;

/**
 * Crash handler: logs an uncaught exception with the app version, then hands it on to the handler
 * that was in place before init.
 */
public class UnCeHandler implements Thread.UncaughtExceptionHandler {
    private static final String TAG = "UnCeHandler";
    private static UnCeHandler instance;
    private final Context context;
    private Thread.UncaughtExceptionHandler defaultHandler;

    private UnCeHandler(Context context) {
        this.context = context;
    }

    public static synchronized UnCeHandler getInstance(Context context) {
        if (instance == null) {
            instance = new UnCeHandler(context.getApplicationContext());
        }
        return instance;
    }

    public void init() {
        // A second init must not make this handler its own predecessor.
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        LogUtils.e(TAG, "crash in " + thread.getName() + ", version " + DeviceUtils.getCurrentVersionName(context)
                + "\n" + Log.getStackTraceString(throwable));
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, throwable);
        }
    }
}
