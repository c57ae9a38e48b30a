// Stand-in for the emar ad SDK's reward video callbacks (com.emar.sspsdk.callback): the events
// SdkRewardVideoAd reports, all on the main thread.
package com.emar.sspsdk.callback;

public interface RewardVideoAdListener {
    void onAdLoad();

    void onCacheVideoFinish();

    void onAdViewShow(int code);

    void onAdViewClick();

    void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName);

    void onAdClose();

    void onAdError(int code, String message);
}
