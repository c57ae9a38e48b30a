package com.lorsalin.module_base.third.listener.abs;

/**
 * Outcome of one reward video.
 */
public interface OnGetRewardListener {
    void getReward(String adId, boolean isAdClose, boolean isAdRewardVerify, boolean isError);
}
