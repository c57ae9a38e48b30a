package com.lorsalin.module_base.manager;

import android.app.Activity;
import android.content.Context;
import android.os.Process;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the app's open activities, fed by the application's lifecycle callbacks.
 */
public class AppPageManager {
    private final List<Activity> activities = new ArrayList<>();
    private WeakReference<Activity> visibleTopActivity;

    public static AppPageManager getInstance() {
        return AppPageManagerHolder.INSTANCE;
    }

    private static class AppPageManagerHolder {
        private static final AppPageManager INSTANCE = new AppPageManager();
    }

    private AppPageManager() {
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    /**
     * The activity resumed last.
     */
    public void setVisibleTopActivity(Activity activity) {
        visibleTopActivity = new WeakReference<>(activity);
    }

    /**
     * Forgets the activity and finishes it unless it is already finishing or destroyed.
     */
    public void finishActivity(Activity activity) {
        activities.remove(activity);
        if (!activity.isFinishing() && !activity.isDestroyed()) {
            activity.finish();
        }
    }

    public void finishAllActivity() {
        for (Activity activity : new ArrayList<>(activities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }

    /**
     * Finishes every activity; unless isBackground, the process ends too.
     */
    public void AppExit(Context context, boolean isBackground) {
        finishAllActivity();
        if (!isBackground) {
            Process.killProcess(Process.myPid());
        }
    }
}
