/*
 * Brings the app to the front when a broadcast arrives, choosing where to land from the app's
 * current state. If ScreenUtils.isAppAlive returns 0, the app's launch intent is reused. Otherwise
 * getTopActivity looks up the top activity of the running task, and the code reopens that class by
 * name, or falls back to SplashActivity with a NOTIFY extra when no class is found.
 */
package com.lorsalin.farmgame.notify;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lorsalin.farmgame.GameApplication;
import com.lorsalin.farmgame.ui.splash.SplashActivity;
import com.lorsalin.module_base.utils.LogUtils;
import com.lorsalin.module_base.utils.ScreenUtils;

import java.util.List;

public class NotificationReceiver extends BroadcastReceiver {
    private final static String TAG = "NotificationReceiver";
    @Override
    public void onReceive(Context context, Intent broadcast) {
        Intent intent = null;
        // Only a return code of exactly 0 takes the launch-intent branch, and every other value
        // goes to the top-activity lookup.
        int returnCode = ScreenUtils.isAppAlive(context, GameApplication.getApplication().getPackageName());
        if (returnCode == 0) {
            LogUtils.d(TAG,"isAppAlive----");
            // This is the package's launcher activity, and CLEAR_TOP drops any activities above it
            // if it is already in the task.
            intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        } else {
            String name = getTopActivity(context);
            LogUtils.d(TAG,name);
            if (name != null) {
                intent = new Intent();
                intent.setClassName(context, name);
            } else {
                intent = new Intent(context, SplashActivity.class);
                intent.putExtra("NOTIFY",true);
            }
            // setFlags replaces any earlier flags, and NEW_TASK is what lets startActivity run
            // from a receiver context, which is not an activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        }
        context.startActivity(intent);
    }
    /**
     * Asks for at most one running task and returns the class name of its top activity when that
     * activity's package starts with the app's package name, otherwise null. Any exception in the
     * loop, such as a missing topActivity, is printed and leaves the result null.
     */
    private static String getTopActivity(Context context) {
        String classname = null;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(1);
        if(list != null) {
            try {
                for (ActivityManager.RunningTaskInfo info : list) {
                    // This is a prefix match, so a package whose name only begins with the app's
                    // name also counts.
                    if (info.topActivity.getPackageName().startsWith(GameApplication.getApplication().getPackageName())) {
                        classname = info.topActivity.getClassName();
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return classname;
    }

}
