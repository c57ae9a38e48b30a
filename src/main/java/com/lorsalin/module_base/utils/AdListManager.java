package com.lorsalin.module_base.utils;

import android.content.Context;

import com.emar.sspsdk.ads.SdkNativeExpressAd;
import com.emar.sspsdk.ads.adbean.AdPlaceUserConfig;
import com.emar.sspsdk.ads.view.EAdNativeExpressView;

import java.util.LinkedList;
import java.util.List;

/**
 * A pool of preloaded native express ads: startLoadAd loads ads for the current places into the
 * pool, consumeAd takes the oldest one out.
 */
public class AdListManager {
    private static final AdListManager INSTANCE = new AdListManager();
    private final LinkedList<EAdNativeExpressView> adList = new LinkedList<>();
    private String[] adPlaces = new String[0];

    public static AdListManager getInstance() {
        return INSTANCE;
    }

    private AdListManager() {
    }

    public void setAdPlace(String[] adPlaces) {
        this.adPlaces = adPlaces;
    }

    public void startLoadAd(Context context, AdPlaceUserConfig config) {
        for (String adPlace : adPlaces) {
            SdkNativeExpressAd nativeExpressAd = new SdkNativeExpressAd(context, adPlace, config);
            nativeExpressAd.setAdListener(new SdkNativeExpressAd.NativeExpressAdListener() {
                @Override
                public void onAdLoaded(List<EAdNativeExpressView> views) {
                    adList.addAll(views);
                }

                @Override
                public void onAdError(int code, String message) {
                }
            });
            nativeExpressAd.loadAd();
        }
    }

    /**
     * The oldest pooled ad, or null when the pool is empty.
     */
    public EAdNativeExpressView consumeAd() {
        return adList.poll();
    }
}
