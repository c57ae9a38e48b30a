package com.lorsalin.module_base.utils;

import android.app.Activity;

import com.eightbitlab.rxbus.Bus;
import com.emar.sspsdk.ads.SdkRewardVideoAd;
import com.lorsalin.module_base.BaseManager;
import com.lorsalin.module_base.BusManager;
import com.lorsalin.module_base.manager.AppConfigManager;
import com.lorsalin.module_base.net.BaseModuleNet;
import com.lorsalin.module_base.third.listener.abs.AbsRewardAdListener;
import com.lorsalin.module_base.third.listener.abs.OnGetRewardListener;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Plays one reward video and reports the outcome once through OnGetRewardListener. Videos keep the
 * interval from the global config, counted from the close time saved under VIDEO_AD_PLAY_SPACE.
 */
public class SimpleRewardVideoAdUtils {
    /** Key of the time (ms) the last reward video closed. */
    public static final String VIDEO_AD_PLAY_SPACE = "video_ad_play_space";

    /**
     * Seconds still to wait before the next video may play; 0 when none.
     */
    public static int playVideoAdRemainSpace() {
        long lastTime = (Long) MultiChannelSharedUtil.getParam(BaseManager.INSTANCE.getApplicationContext(), VIDEO_AD_PLAY_SPACE, 0L);
        long passed = (System.currentTimeMillis() - lastTime) / 1000;
        return (int) Math.max(0, AppConfigManager.INSTANCE.getVideoAdPlaySpaceTime() - passed);
    }

    public static void playBeforeToast() {
        ToastUtils.showCenterToastShort("完整观看视频即可获得奖励");
    }

    /**
     * Loads and shows a reward video. Inside the interval it only toasts the wait. The listener gets
     * (adId, true, rewardVerified, false) when the video closes, or (adId, false, false, true) when
     * no ad could be had.
     */
    public static void load(Activity activity, String adId, OnGetRewardListener listener) {
        int remainTime = playVideoAdRemainSpace();
        if (remainTime > 0) {
            ToastUtils.showCenterToastShort("不能频繁观看视频，请" + remainTime + "秒后继续");
            return;
        }
        SdkRewardVideoAd rewardVideoAd = new SdkRewardVideoAd(activity, adId);
        AtomicBoolean isVerify = new AtomicBoolean(false);
        AtomicBoolean isReportClick = new AtomicBoolean(false);
        rewardVideoAd.setRewardAdListener(new AbsRewardAdListener() {
            @Override
            public void onAdLoad() {
                super.onAdLoad();
                rewardVideoAd.show(activity);
            }

            @Override
            public void onAdViewShow(int code) {
                super.onAdViewShow(code);
                Bus.INSTANCE.send(BusManager.CODE_AUDIO_PAUSE);
                BaseModuleNet.reportAdOperational(1);
            }

            @Override
            public void onAdViewClick() {
                super.onAdViewClick();
                if (isReportClick.compareAndSet(false, true)) {
                    BaseModuleNet.reportAdOperational(2);
                }
            }

            @Override
            public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
                super.onRewardVerify(rewardVerify, rewardAmount, rewardName);
                isVerify.set(rewardVerify);
            }

            @Override
            public void onAdClose() {
                super.onAdClose();
                MultiChannelSharedUtil.setParam(BaseManager.INSTANCE.getApplicationContext(), VIDEO_AD_PLAY_SPACE, System.currentTimeMillis());
                Bus.INSTANCE.send(BusManager.CODE_AUDIO_RESUME);
                rewardVideoAd.destroyAd();
                listener.getReward(adId, true, isVerify.get(), false);
            }

            @Override
            public void onAdError(int code, String message) {
                super.onAdError(code, message);
                rewardVideoAd.destroyAd();
                listener.getReward(adId, false, false, true);
            }
        });
        playBeforeToast();
        rewardVideoAd.loadAd();
    }
}
