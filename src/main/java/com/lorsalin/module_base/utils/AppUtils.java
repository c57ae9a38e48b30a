package com.lorsalin.module_base.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.lorsalin.module_base.BaseManager;

import anet.channel.util.Utils;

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
            // A numeric value is stored by aapt as an Integer, hence get and not getString.
            Object value = info.metaData == null ? null : info.metaData.get(CHANNEL_META_KEY);
            if (value != null) {
                channel = String.valueOf(value);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return (String) MultiChannelSharedUtil.getParam(context, "appChannel", channel);
    }

    /**
     * The name of the process with this pid, or "" when it cannot be found.
     */
    public static String getProcessName(Context context, int pid) {
        return Utils.getProcessName(context, pid);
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
