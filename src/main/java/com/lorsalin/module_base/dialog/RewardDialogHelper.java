/*
 * Loads a fixed-size popup native ad through the shared AdListManager and returns the consumed ad
 * view.
 */
package com.lorsalin.module_base.dialog;

import android.content.Context;

import com.emar.sspsdk.ads.adbean.AdPlaceUserConfig;
import com.emar.sspsdk.ads.view.EAdNativeExpressView;
import com.lorsalin.module_base.utils.AdListManager;

/**
 * 信息流弹窗广告加载
 */
public class RewardDialogHelper {
    public static RewardDialogHelper getInstance() {
        return RewardDialogHelper.RewardDialogHelperHolder.INSTANCE;
    }

    /**
     * Holder class defers creating the instance until getInstance first runs, with class loading
     * making it thread-safe.
     */
    private static class RewardDialogHelperHolder {
        private static final RewardDialogHelper INSTANCE = new RewardDialogHelper();
    }

    private RewardDialogHelper() {
    }


    public EAdNativeExpressView getEAdNativeExpressView(Context context, String adPlaceId) {
        // Sets the place list to this one id before loading; the load requests a 280 by 158 dp ad,
        // and consumeAd is called right after startLoadAd returns.
        AdListManager.getInstance().setAdPlace(new String[]{adPlaceId});
        AdPlaceUserConfig adPlaceUserConfig = new AdPlaceUserConfig();
        adPlaceUserConfig.setAdDpWidth(280);
        adPlaceUserConfig.setAdDpHeight(158);
        AdListManager.getInstance().startLoadAd(context, adPlaceUserConfig);
        return AdListManager.getInstance().consumeAd();
    }

}
