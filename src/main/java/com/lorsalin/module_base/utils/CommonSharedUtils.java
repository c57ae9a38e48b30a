/*
 * Reads and writes boolean and string values in one private preferences file, fetched anew on each
 * call. Writers use apply, so the in-memory value changes at once and the disk write happens
 * asynchronously.
 */
package com.lorsalin.module_base.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Typed SharedPreferences access for common app flags and values.
 */
public class CommonSharedUtils {
    private static final String FILE_NAME = "common_shared";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return sp(context).getBoolean(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        sp(context).edit().putBoolean(key, value).apply();
    }

    public static String getString(Context context, String key, String defValue) {
        return sp(context).getString(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        sp(context).edit().putString(key, value).apply();
    }

    /**
     * Removing a key that is not there does nothing; later reads return the caller's default.
     */
    public static void delValue(Context context, String key) {
        sp(context).edit().remove(key).apply();
    }
}
