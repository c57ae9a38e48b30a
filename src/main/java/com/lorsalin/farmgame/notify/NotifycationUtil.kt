/*
 * Shows and removes a single persistent notification built from a custom layout, and stores
 * whether the user wants it. switchNotify writes the on/off flag to shared settings and then calls
 * showNotification or cancleNotification. showNotification re-reads that flag, so it posts nothing
 * while the flag is off, even when called directly. The notification is posted and cancelled under
 * one fixed id, so each show replaces the previous one and cancel removes it. Tapping it opens the
 * app's launch screen.
 */
package com.lorsalin.farmgame.notify

import android.annotation.SuppressLint
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.widget.RemoteViews

import androidx.core.app.NotificationCompat

import com.lorsalin.farmgame.GameApplication
import com.lorsalin.farmgame.R
import com.lorsalin.module_base.utils.MultiChannelSharedUtil

class NotifycationUtil(private var mContext: Context) {

    /**
     * Used as the notify id, the cancel id and the PendingIntent request code; notify and cancel
     * must share it for a later notify to replace, and cancel to remove, the shown notification.
     */
    private val NOTIFICATION_ID = Integer.MIN_VALUE
    private var notificationManager : NotificationManager
    /**
     * Holds the most recently built notification, which every showNotification call rebuilds.
     */
    private var notification: Notification? = null

    init {
        notificationManager = mContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    }

    fun switchNotify(open: Boolean) {
        // The flag is saved before acting, so isNotifyOpen and later showNotification calls see
        // the new state.
        MultiChannelSharedUtil.setParam(mContext, "Notify_Switch", open)
        if (open) {
            showNotification()
        } else {
            cancleNotification()
        }
    }

    fun isNotifyOpen(): Boolean{
        // Defaults to true, so the notification counts as on until the user turns it off.
        return MultiChannelSharedUtil.getParam(mContext, "Notify_Switch", true) as Boolean
    }

    fun showNotification() {
        if (!(MultiChannelSharedUtil.getParam(mContext, "Notify_Switch", true) as Boolean)) {
            return
        }

        // Android 8.0 and later drop notifications that have no registered channel, so the channel
        // is created here before the builder runs.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val id = "farm_game"
            val name = mContext.getString(R.string.app_name)
            val description = "通知栏"
            val channel = NotificationChannel(
                id,
                name,
                NotificationManager.IMPORTANCE_DEFAULT
            )
            channel.description = description
            // 配置通知渠道的属性
            channel.enableLights(false)
            channel.enableVibration(false)
            // 设置通知出现时不震动
            channel.setSound(null, null)
            channel.vibrationPattern = longArrayOf(0)
            // Creating a channel whose id already exists does not add a second channel, so this
            // runs on every show.
            notificationManager.createNotificationChannel(channel)

            notification = NotificationCompat.Builder(mContext, "farm_game")
                .setSmallIcon(R.mipmap.ic_logo)
                .setContentIntent(getDefaultIntent())
                .setCustomContentView(getContentViewSmall())
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setWhen(System.currentTimeMillis())
                .setOngoing(true)
                .setChannelId(channel.id)
                .build()
        } else {
            // Below Android 8.0 there are no channels, so sound is turned off on each notification
            // instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                notification = NotificationCompat.Builder(mContext, "farm_game")
                    .setWhen(System.currentTimeMillis())
                    .setSmallIcon(R.mipmap.ic_logo)
                    .setContentIntent(getDefaultIntent())
                    .setCustomContentView(getContentViewSmall())
                    .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                    .setOnlyAlertOnce(true)
                    .setOngoing(true)
                    .setSound(null)

                    .build()
            } else {
                notification = NotificationCompat.Builder(mContext, "farm_game")
                    .setWhen(System.currentTimeMillis())
                    .setSmallIcon(R.mipmap.ic_logo)
                    .setContentIntent(getDefaultIntent())
                    .setContent(getContentViewSmall())
                    .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                    .setOnlyAlertOnce(true)
                    .setOngoing(true)
                    .setSound(null)
                    .build()
            }
        }
        // Posting with an id that is already showing replaces that notification in place.
        notificationManager.notify(NOTIFICATION_ID, notification)
    }

    fun cancleNotification() {
        notificationManager.cancel(NOTIFICATION_ID)
    }

    @SuppressLint("QueryPermissionsNeeded")
    private fun getDefaultIntent(): PendingIntent {
        val packageManager: PackageManager = GameApplication.getApplication().getPackageManager()
        // The launch intent opens the app's launcher activity, so tapping the notification acts
        // like tapping the app icon.
        var nowIntent: Intent? = packageManager.getLaunchIntentForPackage(GameApplication.getApplication().getPackageName())

        // FLAG_UPDATE_CURRENT makes a repeat call with the same request code reuse the existing
        // PendingIntent and replace its extras instead of creating a new one.
        return PendingIntent.getActivity(
            GameApplication.getApplication(), NOTIFICATION_ID, nowIntent,
            PendingIntent.FLAG_UPDATE_CURRENT
        )
    }

    private fun getContentViewSmall(): RemoteViews {
        // Each call inflates a fresh RemoteViews from notify_game; nothing in it is filled in
        // here, so the layout's own content is shown.
        return RemoteViews(mContext.getPackageName(), R.layout.notify_game)
    }
}
