package com.lorsalin.module_base.third.listener.abs;

import com.emar.sspsdk.callback.RewardVideoAdListener;

/**
 * Reward video callbacks with empty bodies, so a listener overrides only what it needs.
 */
public abstract class AbsRewardAdListener implements RewardVideoAdListener {
    @Override
    public void onAdLoad() {
    }

    @Override
    public void onCacheVideoFinish() {
    }

    @Override
    public void onAdViewShow(int code) {
    }

    @Override
    public void onAdViewClick() {
    }

    @Override
    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
    }

    @Override
    public void onAdClose() {
    }

    @Override
    public void onAdError(int code, String message) {
    }
}
