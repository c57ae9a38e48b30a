/*
 * Shows a modal reward dialog with the reward amount, an optional level label, an ad slot and one
 * action button. The constructor formats the amount, sizes the window, fills the ad slot, then
 * starts a three-second timer that reveals the give-up link in video mode. A click on the button
 * goes one of three ways: it loads a rewarded video, it asks an attached WebView page to play one,
 * or it closes through OnCallBack. The caller sets OnCallBack and the WebView after construction
 * and before the user clicks. Every close path goes through dismiss, which destroys and removes
 * the native ad views first.
 */
package com.lorsalin.module_base.dialog;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.graphics.Outline;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.emar.sspsdk.ads.view.EAdNativeExpressView;
import com.lorsalin.module_base.BaseManager;
import com.lorsalin.module_base.R;
import com.lorsalin.module_base.base.IUser;
import com.lorsalin.module_base.burypoint.BuryingPointConstantUtils;
import com.lorsalin.module_base.burypoint.BusyPointButtonViewQuery;
import com.lorsalin.module_base.burypoint.BusyPointForClickVo;
import com.lorsalin.module_base.burypoint.BusyPointForViewShow;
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

/**
 * Both clickable views send their clicks to this dialog, and onClick tells them apart by view id.
 */
public class RewardRedBagDialog extends Dialog implements View.OnClickListener {
    private FragmentActivity activity;

    private OnCallBack onCallBack;
    private boolean isVideo;
    private String rewardNumStr;
    private FrameLayout fl_ad;
    private String adId;
    private ImageView iv_default;
    /**
     * When this is non-null, the page shown in it plays the video instead of
     * SimpleRewardVideoAdUtils.
     */
    private WebView webView;
    /**
     * Starts true and acts as a one-shot gate: a click flips it to false before a video load, and
     * the reward listener sets it back to true.
     */
    private AtomicBoolean adMark = new AtomicBoolean(true);
    private TextView tv_give_up;

    /**
     * If the activity is already finishing, the constructor dismisses and returns at once, so the
     * layout is never set and fields such as fl_ad stay null.
     */
    public RewardRedBagDialog(@NonNull FragmentActivity activity, String scenes, int rewardNum, boolean isVideo, String adId, String level) {
        super(activity, R.style.CustomDialog);
        if (activity.isFinishing()){
            dismiss();
            return;
        }
        this.activity = activity;
        this.isVideo = isVideo;
        this.adId = adId;
        // Large rewards are shown as money, converted with the user's ratio
        if (rewardNum>99999){
            IUser iUser = BaseManager.INSTANCE.getIUser();
            if (iUser != null) {
                int ratio = iUser.getRatio();
                if (ratio> 0 ){
                    rewardNumStr = StringUtils.bigDecimalDivide(String.valueOf(rewardNum),String.valueOf(ratio),2,BigDecimal.ROUND_DOWN)+"元";
                }else{
                    rewardNumStr = String.valueOf(rewardNum);
                }
            }else {
                rewardNumStr = String.valueOf(rewardNum);
            }
        }else{
            rewardNumStr = String.valueOf(rewardNum);
        }
        setContentView(R.layout.dialog_reward_red_bag);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        if (getWindow() != null) {
            WindowManager.LayoutParams attributes  = getWindow().getAttributes();
            attributes.dimAmount= 0.8f;
            // The dialog spans the real screen width minus a 60dp margin. For example, a 1080px
            // screen at density 3 gives 1080 - 180 = 900px.
            attributes.width= ScreenUtils.getScreenRealWidth(activity)- ScreenUtils.dip2px(activity.getApplicationContext(),60);
            getWindow().setAttributes(attributes);
            getWindow().setGravity(Gravity.CENTER);
        }
        TextView tv_reward_scenes = findViewById(R.id.tv_reward_scenes);
        tv_reward_scenes.setText(scenes);
        iv_default = findViewById(R.id.iv_default);
        fl_ad = findViewById(R.id.fl_ad);
        // This runs after iv_default and fl_ad are looked up, because fillAd toggles the default
        // image and adds the ad view into fl_ad.
        loadImgAd();

        TextView tv_level = findViewById(R.id.tv_level);
        if (TextUtils.isEmpty(level)){
            tv_level.setVisibility(View.GONE);
        }else{
            tv_level.setVisibility(View.VISIBLE);
            tv_level.setText(level);
        }
        TextView tv_reward_count = findViewById(R.id.tv_reward_count);
        // rewardNumStr is set on every branch above, so this check only guards the text view
        // against an empty value.
        if (!TextUtils.isEmpty(rewardNumStr))
            tv_reward_count.setText(rewardNumStr);

        tv_give_up = findViewById(R.id.tv_give_up);
        tv_give_up.setOnClickListener(this);
        ImageView iv_btn = findViewById(R.id.iv_btn);
        if (isVideo){
            GlideLoadUtils.getInstance().glideLoadImg(activity, R.mipmap.red_bag_video_get, iv_btn);
        }else {
            GlideLoadUtils.getInstance().glideLoadImg(activity, R.mipmap.red_bag_continue_game, iv_btn);
        }
        ((TextView) findViewById(R.id.tv_btn)).setText(isVideo ? "看视频领取" : "继续游戏");
        iv_btn.setOnClickListener(this);
        // This comes last so the timer starts only after tv_give_up has been found and wired.
        startCountDownTimer();
    }

    private void startCountDownTimer() {
        // In non-video mode the give-up link keeps whatever visibility the layout gives it.
        if (!isVideo) {
            return;
        }
        // Runs for 3000 ms with 1000 ms ticks. Only onFinish acts, revealing the give-up link
        // after three seconds so the user cannot skip the video offer at once.
        new CountDownTimer(1000 * 3, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {

                if (tv_give_up != null) {
                    tv_give_up.setVisibility(View.VISIBLE);
                }

            }

        }.start();
    }

    public void loadImgAd() {
        // Outline clipping needs API 21. On older devices the ad shows with square corners.
        if (Build.VERSION.SDK_INT >= 21) {
            fl_ad.setOutlineProvider(new ViewOutlineProvider() {
                @TargetApi(Build.VERSION_CODES.LOLLIPOP)
                @Override
                public void getOutline(View view, Outline outline) {
                    // The outline is recomputed from the view's current size, so the 18dp rounded
                    // corners follow any later layout change.
                    outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), ScreenUtils.dip2px(activity, 18));
                }
            });
            fl_ad.setClipToOutline(true);
        }
        fillAd();
    }


    @Override
    public void show() {
        super.show();
        // If activity is null, which happens when the constructor returned early, or the activity
        // is finishing, the dialog is dismissed right after showing and no view event is recorded.
        if (activity!=null&&!activity.isFinishing()) {
            BusyPointForViewShow vo = BusyPointForViewShow.Companion.createBusyPointForViewShow(BusyPointButtonViewQuery.Home.VIEW_DIALOG_REWARD_RED_BAG, activity != null ? activity.getClass() : null);
            vo.setItemName("rewardType:redBag, rewardNum:"+rewardNumStr+", isVideo:"+isVideo);
            BuryingPointConstantUtils.INSTANCE.viewShow(getContext(), vo);
        }else{dismiss();}
    }

    @Override
    public void dismiss() {
        // Each native express ad view is destroyed before removal so its resources are released.
        // fl_ad is null when the constructor returned early, and this check skips that case.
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
        super.dismiss();
    }


    @Override
    public void onClick(View v) {
        // The click event below is recorded after whichever branch runs, including the ones that
        // already dismissed, so every button press is tracked once.
        if (v.getId() == R.id.iv_btn) {
            if (isVideo) {
                // With no global callback, the button acts like the non-video close path.
                if (BaseManager.INSTANCE.getCallBack() != null) {
                    if (BaseManager.INSTANCE.getCallBack().getUserInfo().isLogin()){
                        if (webView == null) {
                            // This keeps a second tap from starting another load while one is in
                            // progress. Only the reward listener reopens the gate.
                            if (adMark.compareAndSet(true,false)){
                                SimpleRewardVideoAdUtils.load(activity,adId,onGetRewardListener);
                            }
                        } else {
                            // Let the page play the video ad, then close the dialog
                            webView.loadUrl("javascript:lookVideoAd(" + adId + ")");
                            // The one-second delay gives the page time to take the call before the
                            // dialog closes. The Handler is bound to the looper of the clicking
                            // thread.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    dismiss();
                                }
                            }, 1000);
                        }
                    }else {
                        // A logged-out user is sent to the login flow instead of a video, and the
                        // dialog closes.
                        if (onCallBack != null)
                            onCallBack.toLogin();
                        dismiss();
                    }
                }else{
                    if (onCallBack != null)
                        onCallBack.dismiss(adId);
                    dismiss();
                }
            } else {
                if (onCallBack != null)
                    onCallBack.dismiss(adId);
                dismiss();
            }
            BusyPointForClickVo clickVo = BusyPointForClickVo.Companion.createBusyPointForClickVo(BusyPointButtonViewQuery.Home.BTN_REWARD_RED_BAG, BusyPointButtonViewQuery.Home.VIEW_DIALOG_REWARD_RED_BAG, activity != null ? activity.getClass() : null);
            clickVo.setItemName("rewardType:redBag, rewardNum:"+rewardNumStr+", isVideo:"+isVideo);
            BuryingPointConstantUtils.INSTANCE.buttonClick(getContext(), clickVo);
        } else if (v.getId() == R.id.tv_give_up) {
            if (onCallBack != null)
                onCallBack.dismiss(adId);
            dismiss();


            BusyPointForClickVo clickVo = BusyPointForClickVo.Companion.createBusyPointForClickVo(BusyPointButtonViewQuery.Home.BTN_REWARD_RED_BAG_CLOSE, BusyPointButtonViewQuery.Home.VIEW_DIALOG_REWARD_RED_BAG, activity != null ? activity.getClass() : null);
            BuryingPointConstantUtils.INSTANCE.buttonClick(getContext(), clickVo);
        }

    }

    /**
     * Receives the outcome of the video load from SimpleRewardVideoAdUtils and passes all four
     * flags unchanged to OnCallBack. It then closes the dialog and reopens adMark, so each outcome
     * lets the button be used again.
     */
    private OnGetRewardListener onGetRewardListener = new OnGetRewardListener() {
        @Override
        public void getReward(String adId, boolean isAdClose, boolean isAdRewardVerify, boolean isError) {
            if (onCallBack != null)
                onCallBack.adCallBack(adId, isAdClose, isAdRewardVerify, isError);
            dismiss();
            adMark.set(true);
        }
    };

    /**
     * Hooks the host implements: dismiss runs on any plain close, adCallBack reports a video
     * outcome, and toLogin runs when a logged-out user presses the video button.
     */
    public interface OnCallBack {
        void dismiss(String adId);

        void adCallBack(String adId, boolean isAdClose, boolean isAdRewardVerify, boolean isError);

        void toLogin();
    }


    /**
     * Must be called before the user clicks, or every close happens without notifying the host.
     */
    public void setOnCallBack(OnCallBack onCallBack) {
        this.onCallBack = onCallBack;
    }

    public void setWebView(WebView webView) {
        this.webView = webView;
    }

    private void fillAd() {
        // First asks RewardDialogHelper for a cached ad view for the farm task list placement, and
        // falls back to a fresh load for adId when none is cached.
        EAdNativeExpressView eAdNativeExpressView = RewardDialogHelper.getInstance().getEAdNativeExpressView(activity.getApplicationContext(), AppAdManger.Companion.getInstance().getAdPlaceId(AppAdService.INSTANCE.getFARM_TASK_LIST()));
        if (eAdNativeExpressView == null) {
            SimpleGetSdkNativeExpressAdUtils adUtils = new SimpleGetSdkNativeExpressAdUtils();
            // The ad is requested at 280x158dp and placed into fl_ad. Its callback then picks
            // between the default image and the loaded ad.
            adUtils.loadAd(activity, adId, ScreenUtils.dip2px(activity.getApplicationContext(), 280), ScreenUtils.dip2px(activity.getApplicationContext(), 158), fl_ad);
            adUtils.setAdCallBack(new SimpleGetSdkNativeExpressAdUtils.AdCallBack() {
                @Override
                public void noAd() {
                    if (iv_default != null)
                        iv_default.setVisibility(View.VISIBLE);
                }

                @Override
                public void adOk(EAdNativeExpressView eAdNativeExpressView) {
                    if (iv_default != null)
                        iv_default.setVisibility(View.GONE);
                }
            });
        } else {
            if (fl_ad != null) {
                fl_ad.removeAllViews();
                // A view can have only one parent, and addView throws if the cached view is still
                // attached elsewhere, so it is detached first.
                ViewGroup vg = (ViewGroup) eAdNativeExpressView.getParent();
                if (vg != null) {
                    vg.removeView(eAdNativeExpressView);
                }
                fl_ad.addView(eAdNativeExpressView);

                if (iv_default != null)
                    iv_default.setVisibility(View.GONE);
            } else {
                // Without fl_ad the cached ad cannot be shown, so the default image stays visible
                // in its place.
                if (iv_default != null)
                    iv_default.setVisibility(View.VISIBLE);
            }
        }

    }
}
