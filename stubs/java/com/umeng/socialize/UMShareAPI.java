// Stand-in for Umeng's sign-in service (com.umeng.socialize.UMShareAPI), a plain stand-in:
// getPlatformInfo answers onError while no WeChat account is set on the device, and onComplete
// with the account's authorisation fields once setWeixinAccount has set one. Callbacks run at once.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {
    private static final int ACTION_GET_PROFILE = 2;
    private static UMShareAPI instance;
    private static Map<String, String> weixinAccount;

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    /**
     * Sets the WeChat account on the device by its authorisation fields (openid, name, iconurl ...);
     * null takes it away.
     */
    public static synchronized void setWeixinAccount(Map<String, String> authFields) {
        weixinAccount = authFields;
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        Map<String, String> account;
        synchronized (UMShareAPI.class) {
            account = weixinAccount == null ? null : new HashMap<>(weixinAccount);
        }
        listener.onStart(platform);
        if (account == null) {
            listener.onError(platform, ACTION_GET_PROFILE, new IllegalStateException("no WeChat account on this device"));
        } else {
            listener.onComplete(platform, ACTION_GET_PROFILE, account);
        }
    }
}
