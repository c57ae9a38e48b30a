/*
 * Requests native express ads for an ad id, converting pixel sizes into the dp sizes the ad config
 * takes. On success, the first returned view replaces the container's children. The callback is
 * read only when a result arrives, so it can be set any time before then. Without a callback the
 * view is still shown, and errors pass unreported.
 */
package com.lorsalin.module_base.utils;

import android.content.Context;
import android.view.ViewGroup;

import com.emar.sspsdk.ads.SdkNativeExpressAd;
import com.emar.sspsdk.ads.adbean.AdPlaceUserConfig;
import com.emar.sspsdk.ads.view.EAdNativeExpressView;

import java.util.List;

/**
 * Loads one native express ad into a container; AdCallBack says whether one came.
 */
public class SimpleGetSdkNativeExpressAdUtils {
    private AdCallBack adCallBack;

    public void setAdCallBack(AdCallBack adCallBack) {
        this.adCallBack = adCallBack;
    }

    /** width in pixels; the height follows the ad. */
    public void loadAd(Context context, String adId, int width, ViewGroup container) {
        loadAd(context, adId, width, ViewGroup.LayoutParams.WRAP_CONTENT, container);
    }

    /** width and height in pixels. */
    public void loadAd(Context context, String adId, int width, int height, ViewGroup container) {
        float density = context.getResources().getDisplayMetrics().density;
        AdPlaceUserConfig config = new AdPlaceUserConfig();
        // Pixels are divided by density and truncated, so 1080 px at density 3 gives 360 dp.
        config.setAdDpWidth((int) (width / density));
        // WRAP_CONTENT is -2, so the width-only overload leaves the dp height unset and the ad
        // chooses it.
        if (height > 0) {
            config.setAdDpHeight((int) (height / density));
        }
        SdkNativeExpressAd nativeExpressAd = new SdkNativeExpressAd(context, adId, config);
        nativeExpressAd.setAdListener(new SdkNativeExpressAd.NativeExpressAdListener() {
            @Override
            public void onAdLoaded(List<EAdNativeExpressView> views) {
                EAdNativeExpressView view = views.get(0);
                container.removeAllViews();
                // The same width and height, WRAP_CONTENT included, become the view's layout size
                // in the container.
                container.addView(view, new ViewGroup.LayoutParams(width, height));
                if (adCallBack != null) {
                    adCallBack.adOk(view);
                }
            }

            @Override
            public void onAdError(int code, String message) {
                if (adCallBack != null) {
                    adCallBack.noAd();
                }
            }
        });
        nativeExpressAd.loadAd();
    }

    public interface AdCallBack {
        void adOk(EAdNativeExpressView eAdNativeExpressView);

        void noAd();
    }
}
