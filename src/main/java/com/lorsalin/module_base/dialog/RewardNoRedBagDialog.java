/*
 * Builds and runs a full-width reward dialog that shows the amount won, an icon and label per
 * reward type, rotating and pulsing light images, and an embedded native express ad with a
 * fallback image. The constructor does all setup and starts the animations. show() and the button
 * clicks send tracking events. dismiss() destroys the ad views and stops the animations. The main
 * button either just closes the dialog or, in video mode, starts a rewarded video through the SDK,
 * or through a JavaScript call when a WebView was supplied, reporting back through OnCallBack.
 * setOnCallBack and setWebView must be called before the user taps the button to take effect.
 */
package com.lorsalin.module_base.dialog;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.Outline;
import android.os.Build;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.emar.adcommon.utils.ValueAnimatorUtils;
import com.emar.sspsdk.ads.view.EAdNativeExpressView;
import com.lorsalin.module_base.BaseManager;
import com.lorsalin.module_base.R;
import com.lorsalin.module_base.burypoint.BuryingPointConstantUtils;
import com.lorsalin.module_base.burypoint.BusyPointButtonViewQuery;
import com.lorsalin.module_base.burypoint.BusyPointForClickVo;
import com.lorsalin.module_base.burypoint.BusyPointForViewShow;
import com.lorsalin.module_base.config.RewardType;
import com.lorsalin.module_base.manager.ad.AppAdManger;
import com.lorsalin.module_base.manager.ad.AppAdService;
import com.lorsalin.module_base.third.listener.abs.OnGetRewardListener;
import com.lorsalin.module_base.utils.ScreenUtils;
import com.lorsalin.module_base.utils.SimpleGetSdkNativeExpressAdUtils;
import com.lorsalin.module_base.utils.SimpleRewardVideoAdUtils;
import com.lorsalin.module_base.utils.StringUtils;
import com.lorsalin.module_base.utils.glide.GlideLoadUtils;
import com.tencent.smtt.sdk.WebView;

import java.math.BigDecimal;
import java.util.concurrent.atomic.AtomicBoolean;

@SuppressLint("ObjectAnimatorBinding")
public class RewardNoRedBagDialog extends Dialog implements View.OnClickListener {
    private FragmentActivity activity;
    private RewardType rewardType;
    /**
     * rewardNumStr holds the already formatted "+N" or "+xW" text, reused in the count view and in
     * both tracking events.
     */
    private String rewardNumStr, adId;
    /**
     * isVideo switches the button image and label, the rewarded-video path in onClick, and whether
     * the give-up countdown runs at all.
     */
    private boolean isVideo;
    private ImageView iv_congratulations, iv_reward_icon, iv_default;
    private TextView tv_reward_count, tv_reward_unit;
    private FrameLayout fl_ad;
    private TextView tv_give_up;
    //为true时才允许加载激励视频，防止重复加载
    private AtomicBoolean adMark = new AtomicBoolean(true);
    private OnCallBack onCallBack;
    /**
     * When non-null, the video button hands playback to the page's lookVideoAd function instead of
     * loading the ad SDK here.
     */
    private WebView webView;
    private ObjectAnimator lightAni;
    private AnimatorSet animatorSet;

    public RewardNoRedBagDialog(FragmentActivity activity, String scenes, RewardType rewardType, int rewardNum, boolean isVideo,
                                String rewardIconImgUrl, String adId, String level) {
        super(activity, R.style.CustomDialog);
        // If the activity is already finishing, no field or view is set up; activity stays null,
        // so a later show() dismisses immediately.
        if (activity.isFinishing()) {
            dismiss();
        } else {
            this.activity = activity;
            this.rewardType = rewardType;
            this.isVideo = isVideo;
            this.adId = adId;
            // Amounts up to 99999 show as-is, e.g. 99999 gives "+99999". From 100000 up the value
            // goes through StringUtils.bigDecimalDivide with "10000", scale 2 and ROUND_DOWN, and
            // "W" is appended.
            if (rewardNum > 99999) {
                rewardNumStr = "+" + StringUtils.bigDecimalDivide(String.valueOf(rewardNum), "10000", 2, BigDecimal.ROUND_DOWN) + "W";
            } else {
                rewardNumStr = "+" + rewardNum;
            }
            setContentView(R.layout.dialog_reward_no_red_bag);
            setCanceledOnTouchOutside(false);
            setCancelable(false);
            // 获取window
            if (getWindow() != null) {
                Window window = getWindow();
                WindowManager.LayoutParams params = window.getAttributes();
                params.dimAmount = 0.80f; // 背景变暗程度
                int margin = ScreenUtils.dip2px(activity.getApplicationContext(), 60f);
                int realWidth = ScreenUtils.getScreenRealWidth(activity);
                params.width = realWidth - margin;
                window.setAttributes(params); // 设置
                window.setGravity(Gravity.CENTER); // 居中显示
            }
            iv_congratulations = findViewById(R.id.iv_congratulations);
            iv_reward_icon = findViewById(R.id.iv_reward_icon);
            tv_reward_count = findViewById(R.id.tv_reward_count);
            TextView tv_reward_scenes = findViewById(R.id.tv_reward_scenes);
            if (TextUtils.isEmpty(scenes)) {
                tv_reward_scenes.setVisibility(View.GONE);
            } else {
                tv_reward_scenes.setVisibility(View.VISIBLE);
                tv_reward_scenes.setText(scenes);
            }
            tv_reward_unit = findViewById(R.id.tv_reward_unit);
            // tv_reward_count, tv_reward_unit and iv_reward_icon must already be found, because
            // notifyRewardLayout writes into them.
            notifyRewardLayout(rewardType, rewardNumStr, rewardIconImgUrl);
            iv_default = findViewById(R.id.iv_default);
            fl_ad = findViewById(R.id.fl_ad);
            // fl_ad and iv_default are looked up first, because loadImgAd and its callbacks use
            // both.
            loadImgAd();
            TextView tv_level = findViewById(R.id.tv_level);
            if (TextUtils.isEmpty(level)) {
                tv_level.setVisibility(View.GONE);
            } else {
                tv_level.setVisibility(View.VISIBLE);
                tv_level.setText(level);
            }
            ImageView iv_light = findViewById(R.id.iv_light1);
            // Rotates the first light image one full turn every 5 seconds, without end, until
            // dismiss cancels it.
            lightAni = ObjectAnimator.ofFloat(iv_light, "rotation", 0f, 360f);//角度
            lightAni.setRepeatCount(ValueAnimator.INFINITE);//无限重复
            lightAni.setInterpolator(new LinearInterpolator());//线性
            lightAni.setDuration(5000);//5秒
            lightAni.start();


            ImageView iv_light2 = findViewById(R.id.iv_light2);
            ImageView iv_light3 = findViewById(R.id.iv_light3);
            // Both lights fade from full to half opacity and back over 3 seconds, repeating, and
            // run together through one AnimatorSet so a single cancel stops both.
            ObjectAnimator alphaObjectAnimator2 = ObjectAnimator.ofFloat(iv_light2, "alpha", 1f, 0.5f, 1f);
            alphaObjectAnimator2.setRepeatCount(ValueAnimator.INFINITE);
            alphaObjectAnimator2.setInterpolator(new LinearInterpolator());
            alphaObjectAnimator2.setDuration(3000);
            ObjectAnimator alphaObjectAnimator3 = ObjectAnimator.ofFloat(iv_light3, "alpha", 1f, 0.5f, 1f);
            alphaObjectAnimator3.setRepeatCount(ValueAnimator.INFINITE);
            alphaObjectAnimator3.setInterpolator(new LinearInterpolator());
            alphaObjectAnimator3.setDuration(3000);
            animatorSet = new AnimatorSet();
            ValueAnimatorUtils.resetDurationScale();//重置动画时长缩放
            animatorSet.play(alphaObjectAnimator2).with(alphaObjectAnimator3);
            animatorSet.start();

            ImageView iv_btn = findViewById(R.id.iv_btn);
            if (isVideo) {
                GlideLoadUtils.getInstance().glideLoadImg(activity, R.mipmap.btn_video_get, iv_btn);
            } else {
                GlideLoadUtils.getInstance().glideLoadImg(activity, R.mipmap.btn_continue_game, iv_btn);
            }
            ((TextView) findViewById(R.id.tv_btn)).setText(isVideo ? "看视频领取" : "继续游戏");
            iv_btn.setOnClickListener(this);
            tv_give_up = findViewById(R.id.tv_give_up);
            tv_give_up.setOnClickListener(this);
            // Started last, after tv_give_up is assigned, because the timer's onFinish reads that
            // field.
            startCountDownTimer();
        }

    }

    /**
     * In video mode, makes the give-up text visible 3 seconds after construction; onTick is empty
     * because only the end matters. Non-video dialogs never change its visibility here.
     */
    private void startCountDownTimer() {
        if (!isVideo) {
            return;
        }
        CountDownTimer countDownTimer = new CountDownTimer(3000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                if (tv_give_up != null) {
                    tv_give_up.setVisibility(View.VISIBLE);
                }
            }
        };
        countDownTimer.start();
    }

    /**
     * rewardType must be non-null, since switching on a null enum throws NullPointerException. Any
     * type not listed falls to default and leaves the congratulation image, icon, count and unit
     * text unchanged.
     */
    private void notifyRewardLayout(RewardType rewardType, String rewardNum, String rewardIconImgUrl) {
        switch (rewardType) {
            case REWARD_GOLD:
                loadIcon(R.mipmap.congratulations_gold, rewardIconImgUrl, R.mipmap.icon_reward_gold, rewardNum);
                tv_reward_unit.setText("金币");
                break;
            case REWARD_DOG_FOOD:
                loadIcon(R.mipmap.congratulations_dog_food, rewardIconImgUrl, R.mipmap.icon_reward_dog_food, rewardNum);
                tv_reward_unit.setText("狗粮");
                break;
            case REWARD_FERTILIZER:
                loadIcon(R.mipmap.congratulations_fertilizer, rewardIconImgUrl, R.mipmap.icon_reward_fertilizer, rewardNum);
                tv_reward_unit.setText("肥料");
                break;
            case REWARD_POWER:
                loadIcon(R.mipmap.congratulations_power, rewardIconImgUrl, R.mipmap.icon_reward_power, rewardNum);
                tv_reward_unit.setText("体力");
                break;
            default:
                break;
        }
    }

    /**
     * A non-empty URL wins over the bundled icon resource. It is loaded as a GIF only when it ends
     * exactly in ".gif", which is case sensitive, so ".GIF" goes through the static image loader.
     */
    private void loadIcon(int congratulationsRes, String rewardIconImgUrl, int icon, String rewardNum) {
        GlideLoadUtils.getInstance().glideLoadImg(activity, congratulationsRes, iv_congratulations);
        if (TextUtils.isEmpty(rewardIconImgUrl)) {
            GlideLoadUtils.getInstance().glideLoadImg(activity, icon, iv_reward_icon);
        } else {
            if (rewardIconImgUrl.endsWith(".gif")) {
                GlideLoadUtils.getInstance().glideLoadGif(activity, rewardIconImgUrl, iv_reward_icon);
            } else {
                GlideLoadUtils.getInstance().glideLoadImg(activity, rewardIconImgUrl, iv_reward_icon);
            }
        }
        // An empty amount leaves whatever text the layout already has in tv_reward_count.
        if (!TextUtils.isEmpty(rewardNum)) {
            tv_reward_count.setText(rewardNum);
        }
    }

    @Override
    public void show() {
        // super.show() runs first. The activity check afterwards closes the dialog right away if
        // construction was skipped or the activity began finishing in between.
        super.show();
        if (activity != null && !activity.isFinishing()) {
            if (rewardType != null) {
                BusyPointForViewShow busyPointForViewShow = BusyPointForViewShow.Companion.createBusyPointForViewShow(
                        BusyPointButtonViewQuery.Home.VIEW_DIALOG_REWARD_NO_RED_BAG, activity != null ? activity.getClass() : null);
                busyPointForViewShow.setItemId(rewardType.getValue() + "");
                // The item name packs reward name, formatted amount and video flag into one string
                // for the view-show event.
                busyPointForViewShow.setItemName("rewardName:" + rewardType.getName() + ", rewardNum:" + rewardNumStr + ", isVideo:" + isVideo);
                BuryingPointConstantUtils.INSTANCE.viewShow(getContext(), busyPointForViewShow);
            }
        } else {
            dismiss();
        }
    }

    @Override
    public void dismiss() {
        // Each native express ad child gets destroy() before removeAllViews detaches them. Plain
        // views such as an ad placeholder are only removed.
        if (fl_ad != null) {
            int childCount = fl_ad.getChildCount();
            if (childCount > 0) {
                for (int i = 0; i < childCount; i++) {
                    View childAt = fl_ad.getChildAt(i);
                    if (childAt instanceof EAdNativeExpressView) {
                        ((EAdNativeExpressView) childAt).destroy();
                    }
                }
            }
            fl_ad.removeAllViews();
        }
        // lightAni and animatorSet are created together in the constructor, so a non-null lightAni
        // means animatorSet is set too.
        if (lightAni != null) {
            lightAni.cancel();
            animatorSet.cancel();
        }
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        // Video mode needs a BaseManager callback and a logged-in user. A logged-out user is sent
        // to onCallBack.toLogin, and a missing callback falls back to the same close path as
        // non-video mode.
        if (v.getId() == R.id.iv_btn) {
            if (isVideo) {
                if (BaseManager.INSTANCE.getCallBack() != null) {
                    if (BaseManager.INSTANCE.getCallBack().getUserInfo().isLogin()) {
                        if (webView == null) {
                            // While a video load is in progress adMark is false, so repeated taps
                            // do nothing but still fall through to the click event below. The flag
                            // turns true again only in the reward listener.
                            if (adMark.compareAndSet(true, false)) {
                                loadRewardVideoAd();
                            }
                        } else {
                            // adId is spliced into the script without quotes, so the page receives
                            // it as a bare JavaScript expression.
                            webView.loadUrl("javascript:lookVideoAd(" + adId + ")");
                            dismiss();
                        }
                    } else {
                        if (onCallBack != null) {
                            onCallBack.toLogin();
                        }
                        dismiss();
                    }
                } else {
                    if (onCallBack != null) {
                        onCallBack.dismiss(adId);
                    }
                    dismiss();
                }
            } else {
                if (onCallBack != null) {
                    onCallBack.dismiss(adId);
                }
                dismiss();
            }
            // The click event is sent for every tap on the button, whichever branch ran. Its item
            // name appends adId with no separator before "adId:".
            if (rewardType != null) {
                BusyPointForClickVo busyPointForClickVo = BusyPointForClickVo.Companion.createBusyPointForClickVo(
                        BusyPointButtonViewQuery.Home.BTN_REWARD_NO_RED_BAG, BusyPointButtonViewQuery.Home.VIEW_DIALOG_REWARD_NO_RED_BAG, activity != null ? activity.getClass() : null);
                busyPointForClickVo.setItemId(rewardType.getValue() + "");
                busyPointForClickVo.setItemName("rewardType:" + rewardType.getName() + ", rewardNum:" + rewardNumStr + ", isVideo:" + isVideo + "adId:" + adId);
                BuryingPointConstantUtils.INSTANCE.buttonClick(getContext(), busyPointForClickVo);
            }

        } else if (v.getId() == R.id.tv_give_up) {
            if (onCallBack != null) {
                onCallBack.dismiss(adId);
            }
            dismiss();
            BusyPointForClickVo busyPointForClickVo = BusyPointForClickVo.Companion.createBusyPointForClickVo(
                    BusyPointButtonViewQuery.Home.BTN_REWARD_NO_RED_BAG_CLOSE, BusyPointButtonViewQuery.Home.VIEW_DIALOG_REWARD_NO_RED_BAG, activity != null ? activity.getClass() : null);
            BuryingPointConstantUtils.INSTANCE.buttonClick(getContext(), busyPointForClickVo);
        }
    }

    /**
     * 加载激励视频广告
     */
    private void loadRewardVideoAd() {
        // The listener forwards all four flags to onCallBack, closes the dialog, then re-arms
        // adMark so a new dialog flow can load again.
        SimpleRewardVideoAdUtils.load(activity, adId, new OnGetRewardListener() {
            @Override
            public void getReward(String adId, boolean isAdClose, boolean isAdRewardVerify, boolean isError) {
                if (onCallBack != null) {
                    onCallBack.adCallBack(adId, isAdClose, isAdRewardVerify, isError);
                }
                dismiss();
                adMark.set(true);
            }
        });
    }

    public void setOnCallBack(OnCallBack onCallBack) {
        this.onCallBack = onCallBack;
    }

    public void setWebView(WebView webView) {
        this.webView = webView;
    }

    /**
     * 加载弹窗内的广告
     */
    public void loadImgAd() {
        // Clips the ad container to a rectangle with 5dp rounded corners; outline clipping exists
        // only from API 21, so older devices show square corners.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            fl_ad.setOutlineProvider(new ViewOutlineProvider() {
                @SuppressLint("NewApi")
                @Override
                public void getOutline(View view, Outline outline) {
                    outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), ScreenUtils.dip2px(activity, 5));
                }
            });
            fl_ad.setClipToOutline(true);
        }

        // Runs from the constructor, so an ad is requested as soon as the dialog is built, before
        // show().
        fillAd();
    }


    private void fillAd() {
        // Takes a ready ad view from RewardDialogHelper for the farm task list placement. When
        // there is none, a new ad is loaded for this dialog's own adId instead.
        EAdNativeExpressView eAdNativeExpressView = RewardDialogHelper.getInstance().getEAdNativeExpressView(activity.getApplicationContext(),
                AppAdManger.Companion.getInstance().getAdPlaceId(AppAdService.INSTANCE.getFARM_TASK_LIST()));
        if (eAdNativeExpressView == null) {
            SimpleGetSdkNativeExpressAdUtils simpleGetSdkNativeExpressAdUtils = new SimpleGetSdkNativeExpressAdUtils();
            // Requests a 280×158dp ad rendered into fl_ad. The callback below only toggles the
            // default image: it is shown on noAd and hidden on adOk.
            simpleGetSdkNativeExpressAdUtils.loadAd(activity, adId, ScreenUtils.dip2px(activity.getApplicationContext(), 280), ScreenUtils.dip2px(activity.getApplicationContext(), 158), fl_ad);
            simpleGetSdkNativeExpressAdUtils.setAdCallBack(new SimpleGetSdkNativeExpressAdUtils.AdCallBack() {
                @Override
                public void noAd() {
                    if (iv_default != null) {
                        iv_default.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void adOk(EAdNativeExpressView adNativeExpressView) {
                    if (iv_default != null) {
                        iv_default.setVisibility(View.GONE);
                    }
                }
            });
        } else {
            if (fl_ad != null) {
                fl_ad.removeAllViews();
                // A view can have only one parent and addView throws if it still has one, so the
                // cached ad is detached from its previous container first.
                ViewGroup viewGroup = (ViewGroup) eAdNativeExpressView.getParent();
                if (viewGroup != null) {
                    viewGroup.removeView(eAdNativeExpressView);
                }
                fl_ad.addView(eAdNativeExpressView);
                if (iv_default != null) {
                    iv_default.setVisibility(View.GONE);
                }
            } else {
                if (iv_default != null) {
                    iv_default.setVisibility(View.VISIBLE);
                }
            }

        }
    }


    /**
     * adCallBack receives the rewarded-video outcome flags. dismiss(adId) is called when the
     * dialog closes without a video: continue, give-up, or no BaseManager callback. toLogin is
     * called when a video is requested by a logged-out user.
     */
    public interface OnCallBack {
        void adCallBack(String adId, boolean isAdClose, boolean isAdRewardVerify, boolean isError);

        void dismiss(String adId);

        void toLogin();
    }
}
