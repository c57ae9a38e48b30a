// Stand-in for the emar ad SDK's splash ad (com.emar.sspsdk.ads.SdkSplashAd). loadAd answers
// onDataLoadAdFailed "no ad" unless SdkManager.serveAds(true); then onDataLoadSuccess, onAdViewShow
// and onAdClose. Callbacks run on the main thread.
package com.emar.sspsdk.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.emar.sspsdk.bean.AdNativeInfoBean;
import com.emar.sspsdk.callback.AdListener;
import com.emar.sspsdk.sdk.SdkManager;

import java.util.Collections;

public class SdkSplashAd {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String adPlaceId;
    private AdListener listener;

    public SdkSplashAd(Activity activity, String adPlaceId, ViewGroup container) {
        this.adPlaceId = adPlaceId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        handler.post(() -> {
            if (listener == null) return;
            if (SdkManager.isServeAds()) {
                listener.onDataLoadSuccess(Collections.singletonList(new AdNativeInfoBean()));
                listener.onAdViewShow();
                listener.onAdClose();
            } else {
                listener.onDataLoadAdFailed(-1, "no ad for " + adPlaceId);
            }
        });
    }
}
