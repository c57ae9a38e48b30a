package com.lorsalin.module_base.utils;

import android.util.Log;

/**
 * Process log under one tag: pi prints the message, ci also names the calling class, method and line.
 */
public class PLog {
    private static final String TAG = "PLog";

    public static void pi(String msg) {
        Log.i(TAG, msg);
    }

    public static void ci(String msg) {
        StackTraceElement caller = new Throwable().getStackTrace()[1];
        Log.i(TAG, caller.getClassName() + "." + caller.getMethodName() + "(" + caller.getLineNumber() + "): " + msg);
    }
}
