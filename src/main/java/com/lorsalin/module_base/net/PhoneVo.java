/*
 * Holds the device and app facts reported to the server. initPhone fills every field from
 * DeviceUtils, AppUtils and Build. Until it runs, the strings are null and appVersion is 0.
 */
package com.lorsalin.module_base.net;

import android.content.Context;
import android.os.Build;

import com.lorsalin.module_base.utils.AppUtils;
import com.lorsalin.module_base.utils.DeviceUtils;

/**
 * The device as the server is told of it, sent as JSON.
 */
public class PhoneVo {
    private String imei;
    private String androidId;
    private String oaid;
    private String mac;
    private String brand;
    private String model;
    private String osVersion;
    private int appVersion;
    private String appVersionName;
    private String channel;

    public void initPhone(Context context) {
        imei = DeviceUtils.getImeiorNull(context);
        androidId = DeviceUtils.getAndroidId(context);
        oaid = DeviceUtils.getOaid();
        mac = DeviceUtils.getMacCommon(context);
        brand = Build.BRAND;
        model = Build.MODEL;
        osVersion = Build.VERSION.RELEASE;
        appVersion = DeviceUtils.getCurrentVersionCode(context);
        appVersionName = DeviceUtils.getCurrentVersionName(context);
        // This value comes from the saved "appChannel" override, else the manifest's channel
        // meta-data, else "".
        channel = AppUtils.getAppChannel(context);
    }
}
