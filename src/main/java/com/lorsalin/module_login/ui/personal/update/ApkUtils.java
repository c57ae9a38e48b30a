package com.lorsalin.module_login.ui.personal.update;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

public class ApkUtils {

    /**
     * Hands the downloaded apk to the system installer. The authority is the one UpdateApkFileProvider
     * has in the manifest.
     */
    public static void installAPk(Context context, File file) {
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".update.fileprovider", file);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }
}
