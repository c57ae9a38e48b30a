/*
 * Empties the app's cache folders by deleting their contents recursively, leaving the top folders
 * in place.
 */
package com.lorsalin.module_base.utils;

import android.content.Context;

import java.io.File;

public class DataCleanManager {

    /**
     * Deletes everything in the internal and external cache folders, keeping the folders.
     */
    public static void clearAllCache(Context context) {
        deleteContents(context.getCacheDir());
        deleteContents(context.getExternalCacheDir());
    }

    private static void deleteContents(File dir) {
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            // Children are emptied first because File.delete fails on a non-empty folder. A plain
            // file passed in returns at once at the isDirectory check.
            deleteContents(child);
            child.delete();
        }
    }
}
