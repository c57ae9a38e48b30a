/*
 * Builds and posts a single ongoing notification whose body is the notify_game RemoteViews layout
 * and whose tap opens the app's launch intent. On Android O and later, a "farm_game" channel is
 * created once per instance, with lights, vibration and sound turned off. Older versions set the
 * same behaviour on the builder itself, using setCustomContentView from Jelly Bean and setContent
 * before it. Every showNotification call posts under one fixed id, so a later call replaces the
 * earlier notification, and the built Notification is returned to the caller.
 */
package com.lorsalin.farmgame.notify;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.lorsalin.farmgame.GameApplication;
import com.lorsalin.farmgame.R;

public class Notifications {
    private static final String TAG = "NotificationUtil";
    private Context mContext;
    private NotificationManager notificationManager;
    private Notification notification;
    /**
     * The same constant is both the notify id and the PendingIntent request code, so repeated
     * calls update one notification and one PendingIntent rather than adding new ones.
     */
    private static final int NOTIFICATION_ID = Integer.MIN_VALUE;
    NotificationCompat.Builder builder;
    /**
     * The channel is cached on the instance, so it is constructed on the first O+ call and reused
     * by later calls.
     */
    NotificationChannel mChannel;

    public Notifications(Context context) {
        this.mContext = context;
        notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public Notification showNotification() throws Exception {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (mChannel == null) {
                // The id "farm_game" has to match the id passed to every builder below and the one
                // read back through setChannelId.
                mChannel = new NotificationChannel("farm_game", mContext.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT);
                mChannel.setDescription("通知栏");
                mChannel.enableLights(false);
                mChannel.enableVibration(false);
                // Channel sound and vibration settings are fixed once the channel is first
                // created, so changing them later needs a new channel id.
                mChannel.setSound(null, null);
                mChannel.setVibrationPattern(new long[]{0});
            }
            // This is called on every show, but registering an id that already exists does not
            // reset settings the user has changed.
            notificationManager.createNotificationChannel(mChannel);
            // setOngoing keeps the notification from being swiped away, and the builder is kept in
            // a field, unlike in the other two branches.
            builder = new NotificationCompat.Builder(mContext, "farm_game")
                    .setSmallIcon(R.mipmap.ic_logo)
                    .setContentIntent(getDefaultIntent())
                    .setCustomContentView(getContentViewSmall())
                    .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                    .setWhen(System.currentTimeMillis())
                    .setOngoing(true)
                    .setChannelId(mChannel.getId());
            notification = builder.build();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            notification = new NotificationCompat.Builder(mContext, "farm_game")
                    .setWhen(System.currentTimeMillis())
                    .setSmallIcon(R.mipmap.ic_logo)
                    .setContentIntent(getDefaultIntent())
                    .setCustomContentView(getContentViewSmall())
                    .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                    .setOnlyAlertOnce(true)
                    .setOngoing(true)
                    .setSound(null)
                    .build();
        } else {
            // Below Jelly Bean the custom layout goes through the older setContent call instead of
            // setCustomContentView.
            notification = new NotificationCompat.Builder(mContext, "farm_game")
                    .setWhen(System.currentTimeMillis())
                    .setSmallIcon(R.mipmap.ic_logo)
                    .setContentIntent(getDefaultIntent())
                    .setContent(getContentViewSmall())
                    .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                    .setOnlyAlertOnce(true)
                    .setOngoing(true)
                    .setSound(null)
                    .build();
        }
        // Posting again with NOTIFICATION_ID replaces whatever notification is already shown.
        notificationManager.notify(NOTIFICATION_ID, notification);
        return notification;
    }

    private PendingIntent getDefaultIntent() {
        // This uses the application context rather than mContext, so the tap target is the app's
        // launcher activity whichever context built this object.
        Intent intent = GameApplication.getApplication().getPackageManager().getLaunchIntentForPackage(GameApplication.getApplication().getPackageName());
        return PendingIntent.getActivity(GameApplication.getApplication(), NOTIFICATION_ID, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private RemoteViews getContentViewSmall() {
        // A new RemoteViews is built on each call, using mContext's package name to find the
        // layout.
        return new RemoteViews(mContext.getPackageName(), R.layout.notify_game);
    }

}
