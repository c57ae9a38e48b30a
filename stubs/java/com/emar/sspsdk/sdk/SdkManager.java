// Stand-in for the emar ad SDK's entry point (com.emar.sspsdk.sdk.SdkManager): setup calls are
// accepted and kept nowhere. By default every ad load answers "no ad"; serveAds(true) makes the
// stand-in ads load, show, reward and close; clickAds(true) makes served reward videos report a click.
package com.emar.sspsdk.sdk;

import android.content.Context;

import java.util.Map;

public class SdkManager {
    private static final SdkManager INSTANCE = new SdkManager();
    private static boolean serveAds;
    private static boolean clickAds;

    public static SdkManager getInstance() {
        return INSTANCE;
    }

    /** Whether the stand-in ads are served (true) or every load fails with "no ad" (false, the default). */
    public static void serveAds(boolean serve) {
        serveAds = serve;
    }

    public static boolean isServeAds() {
        return serveAds;
    }

    /** Whether a served reward video is clicked while it shows. */
    public static void clickAds(boolean click) {
        clickAds = click;
    }

    public static boolean isClickAds() {
        return clickAds;
    }

    public void setIsOpenLog(boolean isOpenLog) {
    }

    public void setDebugApi(boolean isDebug) {
    }

    public void initSdkInfo(Context context, String key, String appId, String channel, Map<String, String> extra) {
    }

    public void saveUserAge(String age) {
    }

    public void saveUserGender(String gender) {
    }

    public void saveUserId(String userId) {
    }
}
