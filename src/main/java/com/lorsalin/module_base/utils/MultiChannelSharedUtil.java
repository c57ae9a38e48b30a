/*
 * Stores and reads values in one preferences file, where the runtime type of the value picks the
 * typed accessor. A key must be read with a default of the same type it was written with.
 */
package com.lorsalin.module_base.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences helper: the type of the value (or of the default when reading) picks the
 * getter or setter, one of String, Integer, Boolean, Float and Long.
 */
public class MultiChannelSharedUtil {
    private static final String FILE_NAME = "multi_channel_shared";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void setParam(Context context, String key, Object object) {
        SharedPreferences.Editor editor = sp(context).edit();
        if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else {
            // Any value not Integer, Boolean, Float or Long ends up here. A Double or another
            // non-String object fails the cast with ClassCastException, and null removes the key.
            editor.putString(key, (String) object);
        }
        editor.apply();
    }

    public static Object getParam(Context context, String key, Object defaultObject) {
        SharedPreferences sp = sp(context);
        // Reading an int from a key written as a string makes SharedPreferences throw
        // ClassCastException. A null default falls through to getString.
        if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sp.getFloat(key, (Float) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        }
        return sp.getString(key, (String) defaultObject);
    }
}
