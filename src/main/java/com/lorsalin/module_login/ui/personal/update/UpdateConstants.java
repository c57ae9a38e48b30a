/*
 * Holds package-private settings for update checks, plus two public broadcast actions.
 * DownloadService sends progress to ACTION_DOWNLOAD for forced updates, and sends the finished
 * file path to ACTION_DOWNLOAD_SILENT for silent downloads.
 */
package com.lorsalin.module_login.ui.personal.update;

/**
 * 版本更新常量
 */

public class UpdateConstants {


    static final int TYPE_DIALOG = 1;
    static final int TYPE_NOTIFICATION = 2;


    static final String TAG = "UpdateChecker";
    static final String APK_VERSION_CODE = "versionCode";
    static final String APK_UPDATE_CONTENT = "versionName";
    static final String APK_DOWNLOAD_URL = "downloadUrl";

    static final String UPDATE_URL = "https://api.updates.example/setting/version";

    public static final String ACTION_DOWNLOAD = "com.lorsalin.framgame.DOWNLOAD_APK";
    public static final String ACTION_DOWNLOAD_SILENT = "com.lorsalin.framgame.DOWNLOAD_APK_SILENT";

}
