// Stand-in for the emar ad SDK's native express ad loader (com.emar.sspsdk.ads). loadAd answers
// onAdError "no ad" unless SdkManager.serveAds(true); then onAdLoaded with one EAdNativeExpressView.
// Callbacks run on the main thread.
package com.emar.sspsdk.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.emar.sspsdk.ads.adbean.AdPlaceUserConfig;
import com.emar.sspsdk.ads.view.EAdNativeExpressView;
import com.emar.sspsdk.sdk.SdkManager;

import java.util.Collections;
import java.util.List;

public class SdkNativeExpressAd {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Context context;
    private final String adPlaceId;
    private NativeExpressAdListener listener;

    public SdkNativeExpressAd(Context context, String adPlaceId, AdPlaceUserConfig config) {
        this.context = context;
        this.adPlaceId = adPlaceId;
    }

    public void setAdListener(NativeExpressAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        handler.post(() -> {
            if (listener == null) return;
            if (SdkManager.isServeAds()) {
                listener.onAdLoaded(Collections.singletonList(new EAdNativeExpressView(context)));
            } else {
                listener.onAdError(-1, "no ad for " + adPlaceId);
            }
        });
    }

    public interface NativeExpressAdListener {
        void onAdLoaded(List<EAdNativeExpressView> views);

        void onAdError(int code, String message);
    }
}
