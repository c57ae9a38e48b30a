// Stand-in for Umeng's common SDK entry (com.umeng.commonsdk.UMConfigure): a plain stand-in that
// starts nothing and reports nothing.
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
    }

    public static void setLogEnabled(boolean enabled) {
    }
}
