// Stand-in for the emar ad SDK's reward video ad (com.emar.sspsdk.ads.SdkRewardVideoAd). loadAd
// answers onAdError "no ad" unless SdkManager.serveAds(true); then it answers onAdLoad, and show
// reports onAdViewShow, onAdViewClick (with SdkManager.clickAds(true)), onRewardVerify(true) and
// onAdClose. Callbacks run on the main thread.
package com.emar.sspsdk.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.emar.sspsdk.callback.RewardVideoAdListener;
import com.emar.sspsdk.sdk.SdkManager;

public class SdkRewardVideoAd {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String adPlaceId;
    private RewardVideoAdListener listener;

    public SdkRewardVideoAd(Activity activity, String adPlaceId) {
        this.adPlaceId = adPlaceId;
    }

    public void setAdPlaceId(String adPlaceId) {
        this.adPlaceId = adPlaceId;
    }

    public void setRewardAdListener(RewardVideoAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        handler.post(() -> {
            if (listener == null) return;
            if (SdkManager.isServeAds()) {
                listener.onAdLoad();
            } else {
                listener.onAdError(-1, "no ad for " + adPlaceId);
            }
        });
    }

    public void show(Activity activity) {
        handler.post(() -> {
            if (listener != null) listener.onAdViewShow(0);
            if (listener != null && SdkManager.isClickAds()) listener.onAdViewClick();
            if (listener != null) listener.onRewardVerify(true, 0, "");
            if (listener != null) listener.onAdClose();
        });
    }

    /** Drops callbacks not yet delivered. */
    public void destroyAd() {
        handler.removeCallbacksAndMessages(null);
    }
}
