package com.lorsalin.module_base.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.lorsalin.module_base.BaseManager;

import java.util.List;

public class AppUtils {
    /** Manifest meta-data that carries the packaged channel. */
    private static final String CHANNEL_META_KEY = "UMENG_CHANNEL";

    public static String getAppChannel() {
        return getAppChannel(BaseManager.INSTANCE.getApplicationContext());
    }

    /**
     * The channel saved under "appChannel" (the debug screen ChangeUrlActivity sets it), else the
     * manifest's channel meta-data, else "".
     */
    public static String getAppChannel(Context context) {
        String channel = "";
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.get(CHANNEL_META_KEY) != null) {
                // A numeric value is stored by aapt as an Integer.
                channel = String.valueOf(info.metaData.get(CHANNEL_META_KEY));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return (String) MultiChannelSharedUtil.getParam(context, "appChannel", channel);
    }

    /**
     * The name of the process with this pid, or null when it is not among the running processes.
     */
    public static String getProcessName(Context context, int pid) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        return null;
    }

    /**
     * True in the main process, and also when the process name cannot be read.
     */
    public static boolean isMainProgress(Context context) {
        String processName = getProcessName(context, android.os.Process.myPid());
        return TextUtils.isEmpty(processName) || context.getPackageName().equals(processName);
    }

    public static boolean isWxInstall(Context context) {
        try {
            context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
