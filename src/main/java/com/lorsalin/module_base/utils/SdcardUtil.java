package com.lorsalin.module_base.utils;

import android.content.Context;

import java.io.File;

public class SdcardUtil {

    /**
     * Path of fileName in the app's external files folder, or in its internal one when no external
     * storage is available.
     */
    public static String getAppDefaultExternalPath(Context context, String fileName) {
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        return new File(dir, fileName).getAbsolutePath();
    }
}
