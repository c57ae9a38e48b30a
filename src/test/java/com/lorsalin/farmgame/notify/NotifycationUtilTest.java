/*
 * Checks that NotifycationUtil posts an ongoing notification on the farm_game channel whose tap
 * opens the splash screen, and that switching it off cancels it and keeps later instances from
 * posting. Also checks that NotificationReceiver opens the top activity of the app's running task
 * or, when there is no task, the splash screen.
 */
package com.lorsalin.farmgame.notify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.lorsalin.AppTest;
import com.lorsalin.farmgame.ui.mine.PersonalActivity;
import com.lorsalin.farmgame.ui.splash.SplashActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;

public class NotifycationUtilTest extends AppTest {

    /** The ongoing notification is posted while the switch is on, cancelled and not posted when off. */
    @Test public void notificationFollowsSwitch() {
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        NotifycationUtil util = new NotifycationUtil(app);
        util.showNotification();
        Notification shown = shadowOf(nm).getAllNotifications().get(0);
        assertTrue((shown.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        assertEquals("farm_game", shown.getChannelId());
        // The saved intent is the one wrapped by the notification's content PendingIntent, so this
        // is the screen a tap opens.
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(SplashActivity.class.getName(), tap.getComponent().getClassName());

        util.switchNotify(false);
        assertEquals(0, shadowOf(nm).size());
        // A fresh instance also posts nothing, so the off state outlives the util that set it.
        new NotifycationUtil(app).showNotification();
        assertEquals(0, shadowOf(nm).size());
    }

    /** The receiver opens the app's top activity, or the launcher (splash) when the app has no task. */
    @Test public void receiverOpensTopActivityOrSplash() {
        Application app = RuntimeEnvironment.getApplication();
        Intent tap = new Intent().setClass(app, NotificationReceiver.class);
        // The explicit intent targets the receiver, and the broadcast is only delivered once the
        // main looper is idled.
        app.sendBroadcast(tap);
        ShadowLooper.idleMainLooper();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), opened.getComponent().getClassName());
        assertTrue((opened.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

        // A running task whose top is PersonalActivity, set on the activity manager's shadow,
        // makes the receiver open that screen with FLAG_ACTIVITY_NEW_TASK instead of the splash
        // screen.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(app, PersonalActivity.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
        app.sendBroadcast(tap);
        ShadowLooper.idleMainLooper();
        opened = shadowOf(app).getNextStartedActivity();
        assertEquals(PersonalActivity.class.getName(), opened.getComponent().getClassName());
        assertTrue((opened.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }
}
