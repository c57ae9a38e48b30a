/*
 * Shows one ongoing download-progress notification under a fixed id, so each updateProgress call
 * replaces the last one and cancel removes it. On Android O and above the constructor first
 * creates the low-importance channel that those versions require.
 */
package com.lorsalin.module_login.ui.personal.update;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationCompat;

/**
 * The progress notification of DownloadService's apk download.
 */
public class NotificationHelper {
    private static final String CHANNEL_ID = "app_update";
    private static final int NOTIFICATION_ID = 1001;

    private final Context context;
    private final NotificationManager notificationManager;

    public NotificationHelper(Context context) {
        this.context = context;
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel that already exists has no effect, so each new helper may call
            // this.
            notificationManager.createNotificationChannel(
                    new NotificationChannel(CHANNEL_ID, "版本更新", NotificationManager.IMPORTANCE_LOW));
        }
    }

    public void updateProgress(int progress) {
        // A new builder on each call. setOnlyAlertOnce stops repeated updates from alerting again.
        // progress is a percentage of 100: 42 shows "42%" and a bar 42 of 100 full.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.stat_sys_download)
                .setContentTitle("正在下载新版本")
                .setContentText(progress + "%")
                .setProgress(100, progress, false)
                .setOnlyAlertOnce(true)
                .setOngoing(true);
        notificationManager.notify(NOTIFICATION_ID, builder.build());
    }

    public void cancel() {
        notificationManager.cancel(NOTIFICATION_ID);
    }
}
