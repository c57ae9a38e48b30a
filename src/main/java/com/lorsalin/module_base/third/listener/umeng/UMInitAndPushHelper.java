/*
 * Configures the Umeng SDK with the app's channel and starts push registration. getDeviceToken
 * later reads the registration id back from PushAgent.
 */
package com.lorsalin.module_base.third.listener.umeng;

import android.content.Context;

import com.lorsalin.module_base.utils.AppUtils;
import com.lorsalin.module_base.utils.LogUtils;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;

/**
 * Starts Umeng and registers for push; the page asks for the device token.
 */
public class UMInitAndPushHelper {
    private static final String TAG = "UMInitAndPushHelper";

    public void umInit(Context context, String appKey, String msgSecret, boolean isDebug) {
        UMConfigure.setLogEnabled(isDebug);
        // The channel is the saved "appChannel" override, else the manifest's channel meta-data,
        // else "".
        UMConfigure.init(context, appKey, AppUtils.getAppChannel(context), UMConfigure.DEVICE_TYPE_PHONE, msgSecret);
        // Registration completes asynchronously, and both callbacks only log, so no caller is told
        // of success or failure.
        PushAgent.getInstance(context).register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                LogUtils.d(TAG, "push registered, deviceToken: " + deviceToken);
            }

            @Override
            public void onFailure(String code, String message) {
                LogUtils.e(TAG, "push registration failed: " + code + " " + message);
            }
        });
    }

    /**
     * Null until push registration has succeeded.
     */
    public String getDeviceToken(Context context) {
        return PushAgent.getInstance(context).getRegistrationId();
    }
}
