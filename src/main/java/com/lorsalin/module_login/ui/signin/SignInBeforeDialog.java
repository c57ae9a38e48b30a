/*
 * Shows a centered dialog with a seven-column grid of sign-in items and, when box items exist, a
 * five-column grid of boxes, and turns taps into a sign-in request or a box claim. A sign-in tap
 * goes through startSignIn. It either signs in at once or first loads a reward video, and toSignIn
 * sends the request only when rewardVerifyCalled and adCloseCalled are both true. Three
 * AtomicBoolean guards stop a repeated tap from starting a second sign-in, a second ad load or a
 * second ad-click report. Results go to the listener given to setOnSignInCallBack. A claimed box
 * reward opens a reward dialog, and closing it reloads both grids from the server.
 */
package com.lorsalin.module_login.ui.signin;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eightbitlab.rxbus.Bus;
import com.emar.sspsdk.ads.SdkRewardVideoAd;
import com.lorsalin.module_base.BaseManager;
import com.lorsalin.module_base.BusManager;
import com.lorsalin.module_base.base.BaseRecyclerAdapter;
import com.lorsalin.module_base.burypoint.BuryingPointConstantUtils;
import com.lorsalin.module_base.burypoint.BusyPointButtonViewQuery;
import com.lorsalin.module_base.burypoint.BusyPointForClickVo;
import com.lorsalin.module_base.burypoint.BusyPointForViewShow;
import com.lorsalin.module_base.dialog.RewardRedBagDialog;
import com.lorsalin.module_base.dialog.ShowProgressDialog;
import com.lorsalin.module_base.dialog.loading.CustomProgressDialog;
import com.lorsalin.module_base.manager.ad.AppAdManger;
import com.lorsalin.module_base.manager.ad.AppAdService;
import com.lorsalin.module_base.net.BaseModuleNet;
import com.lorsalin.module_base.other.SpacingDecoration;
import com.lorsalin.module_base.retrofit.Subscriber;
import com.lorsalin.module_base.third.listener.abs.AbsRewardAdListener;
import com.lorsalin.module_base.utils.MultiChannelSharedUtil;
import com.lorsalin.module_base.utils.ScreenUtils;
import com.lorsalin.module_base.utils.SimpleRewardVideoAdUtils;
import com.lorsalin.module_base.utils.StringUtils;
import com.lorsalin.module_base.utils.ToastUtils;
import com.lorsalin.module_login.R;
import com.lorsalin.module_login.UserManager;
import com.lorsalin.module_login.net.personal.PersonalNet;
import com.lorsalin.module_login.ui.signin.vo.SignInBoxtemVo;
import com.lorsalin.module_login.ui.signin.vo.SignInNewItemVo;
import com.lorsalin.module_login.ui.signin.vo.SignInNewObj;
import com.lorsalin.module_login.ui.signin.vo.SignInVo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Callers must pass a non-null SignInNewObj whose sign-in list is non-null, because the
 * constructor reads that list's size without a check. Set the callback before the user can tap,
 * since every result path skips a null listener.
 */
public class SignInBeforeDialog extends Dialog implements View.OnClickListener {
    /**
     * Serves as the context for the progress dialogs, the ad and the tracking events, and
     * loadVideoAdWithInLoad checks whether it is finishing.
     */
    private FragmentActivity activity;
    private SignInBeforeGridAdapter signInBeforeGridAdapter;
    private SignInBeforeBottomAdapter signInBeforeBottomAdapter;
    private ImageView iv_get_signIn;
    /**
     * Holds the data reloadData swaps in. getSignInType picks the flow: 0 plays the video before
     * signing in, and any other value signs in at once and then loads the video.
     */
    private SignInNewObj datas;
    /**
     * Stays 0 when the constructor string is empty or does not parse as an int, so "12" gives 12
     * and "abc" leaves 0.
     */
    private int signInRewardCount;
    /**
     * Today's formatted date, which startSignIn appends to the user id to build the key of the
     * flag that lets it skip the video.
     */
    private String curTime;
    /**
     * A single field shared by the ad load and the sign-in request. Each of them stores a new
     * progress dialog here, and each path that ends one dismisses whatever is stored at that
     * moment.
     */
    private CustomProgressDialog customProgressDialog;
    //多次点位请求限制
    private AtomicBoolean isCanInLoad = new AtomicBoolean(true);
    //用于上报广告点击，避免重复上报
    protected AtomicBoolean isReportClickMark = new AtomicBoolean(false);
    //签到点击标识
    private AtomicBoolean signInClickMark = new AtomicBoolean(true);
    /**
     * The ad being loaded or shown. A new instance is built for every load, and toSignIn and an
     * unrewarded close destroy it and set it to null.
     */
    private SdkRewardVideoAd sdkRewardVideoAd;
    /**
     * Set just before loadAd. Each ad callback reports the milliseconds elapsed since then as the
     * tracking item name.
     */
    private long adTime;
    /**
     * Sent as the item name of the view-show event in show.
     */
    private String source;

    public SignInBeforeDialog(final FragmentActivity context, SignInNewObj datas, String dayRateGiven, String signInRewardCount, String source) {
        super(context, R.style.CenterDialog);
        this.activity = context;
        this.source = source;
        this.datas = datas;
        setContentView(R.layout.dialog_sign_in_before);
        setCanceledOnTouchOutside(true);
        Window window = getWindow();

        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            // The width is the real screen width less 8dp converted by dip2px, and the height
            // wraps the content.
            lp.width = ScreenUtils.getScreenRealWidth(context) - ScreenUtils.dip2px(context, 8);
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.getAttributes().gravity = Gravity.CENTER;
            window.setAttributes(lp);
        }
        RecyclerView mRecyclerView = findViewById(R.id.recycler_view);
        RecyclerView brRecyclerView = findViewById(R.id.sign_gift_list);
        iv_get_signIn = findViewById(R.id.iv_get_signIn);
        // The sign-in button starts hidden. It becomes visible when getButtonState returns 2 or
        // when that request fails, and stays hidden for null or any other value.
        iv_get_signIn.setVisibility(View.GONE);
        iv_get_signIn.setOnClickListener(this);
        findViewById(R.id.iv_close).setOnClickListener(this);
        findViewById(R.id.iv_close_x).setOnClickListener(this);
        //根据按钮状态决定是否显示签到按钮
        PersonalNet.getButtonState(0, 1, new Subscriber<Integer>() {
            @Override
            public void onResult(Integer obj) {
                iv_get_signIn.setVisibility(obj != null && obj == 2 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onAfterFailure(int code, String msg) {
                iv_get_signIn.setVisibility(View.VISIBLE);
            }
        });
        // Seven items per row. The scroll loop below counts on this row length.
        mRecyclerView.setLayoutManager(new GridLayoutManager(context, 7));
        mRecyclerView.addItemDecoration(new SpacingDecoration(ScreenUtils.dip2px(context, 4), ScreenUtils.dip2px(context, 4), false));
        signInBeforeGridAdapter = new SignInBeforeGridAdapter(context, this.datas.getSignInList());
        signInBeforeGridAdapter.setOnRecyclerViewOptionListener(new BaseRecyclerAdapter.OnRecyclerViewOptionListener() {
            @Override
            public void onRecyclerViewItemClick(View view, int position, MotionEvent e) {
                SignInNewItemVo signInNewItemVo = signInBeforeGridAdapter.getItemData(position);

                // Only an item with backgroundType 3 starts sign-in. The compareAndSet drops
                // further taps until the sign-in result, or in watch-first mode a cooldown or an
                // unrewarded close, sets the mark back to true.
                if (signInNewItemVo != null && signInNewItemVo.getBackgroundType() == 3 && signInClickMark.compareAndSet(true, false)) {
                    startSignIn();
                    BusyPointForClickVo busyPointForClickVo = BusyPointForClickVo.Companion.createBusyPointForClickVo(BusyPointButtonViewQuery.Home.BTN_DIALOG_SIGN_IN_DAY, BusyPointButtonViewQuery.Home.VIEW_DLG_SIGN_IN, activity != null ? activity.getClass() : null);
                    // The item id is the 1-based position, so the third cell reports "3".
                    busyPointForClickVo.setItemId(String.valueOf(position + 1));
                    busyPointForClickVo.setItemName(StringUtils.getLocalFormatData());
                    BuryingPointConstantUtils.INSTANCE.buttonClick(SignInBeforeDialog.this.activity, busyPointForClickVo);

                }

            }

            @Override
            public void onRecyclerViewItemLongClick(View view, int position) {
            }
        });
        mRecyclerView.setAdapter(signInBeforeGridAdapter);

        // Scrolls to the first backgroundType 3 item only when it lies past index 6, beyond the
        // first row of seven. At index 9 the grid scrolls to 9; at index 4 it does not scroll and
        // the loop stops at that first match.
        for (int i = 0; i < this.datas.getSignInList().size(); i++) {
            if (this.datas.getSignInList().get(i).getBackgroundType() == 3 && i > 6) {
                mRecyclerView.scrollToPosition(i);
                break;
            }
        }

        // The box grid is set up only when the box list has items. Otherwise
        // signInBeforeBottomAdapter stays null, which reloadData and setMaxAwardLayout check
        // before using it.
        if (this.datas.getBoxList() != null && this.datas.getBoxList().size() > 0) {
            brRecyclerView.setLayoutManager(new GridLayoutManager(context, 5));
            signInBeforeBottomAdapter = new SignInBeforeBottomAdapter(context, this.datas.getBoxList());
            signInBeforeBottomAdapter.setOnRecyclerViewOptionListener(new BaseRecyclerAdapter.OnRecyclerViewOptionListener() {
                @Override
                public void onRecyclerViewItemClick(View view, int position, MotionEvent e) {
                    SignInBoxtemVo signInBoxtemVo = signInBeforeBottomAdapter.getItemData(position);
                    // openStatus 0 claims the box and -1 toggles its tip view. Any other value
                    // does nothing but the tracking event, which is sent for every tap.
                    if (signInBoxtemVo.getOpenStatus() == 0) {
                        //可领取
                        getSignReward(signInBoxtemVo.getId(), position);
                    } else if (signInBoxtemVo.getOpenStatus() == -1) {
                        setMaxAwardLayout(position);
                    }
                    BusyPointForClickVo busyPointForClickVo = BusyPointForClickVo.Companion.createBusyPointForClickVo(BusyPointButtonViewQuery.Home.BTN_DIALOG_SIGN_IN_BOX, BusyPointButtonViewQuery.Home.VIEW_DLG_SIGN_IN, activity != null ? activity.getClass() : null);
                    busyPointForClickVo.setItemId(String.valueOf(signInBoxtemVo.getId()));
                    busyPointForClickVo.setItemName(signInBoxtemVo.getName());
                    BuryingPointConstantUtils.INSTANCE.buttonClick(SignInBeforeDialog.this.activity, busyPointForClickVo);

                }

                @Override
                public void onRecyclerViewItemLongClick(View view, int position) {
                }
            });
            brRecyclerView.setAdapter(signInBeforeBottomAdapter);
        }

        // The key built from this date changes once per calendar day in the device's default time
        // zone, so the skip-video flag is read per day.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日", Locale.getDefault());
        curTime = simpleDateFormat.format(new Date(System.currentTimeMillis()));
        try {
            // A null or empty string skips parsing. A parse failure is printed and leaves the
            // count at 0.
            if (!StringUtils.isEmpty(signInRewardCount))
                this.signInRewardCount = Integer.parseInt(signInRewardCount);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    public void show() {
        // The view-show event is sent after super.show, on every call, with source as its item
        // name.
        super.show();

        BusyPointForViewShow busyPointForViewShow = BusyPointForViewShow.Companion.createBusyPointForViewShow(BusyPointButtonViewQuery.Home.VIEW_DLG_SIGN_IN, activity != null ? activity.getClass() : null);
        busyPointForViewShow.setItemName(source);
        BuryingPointConstantUtils.INSTANCE.viewShow(activity, busyPointForViewShow);

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_close || id == R.id.iv_close_x) {
            dismiss();
        } else if (id == R.id.iv_get_signIn) {
            // This is the same compareAndSet guard the grid uses, so a button tap and a cell tap
            // cannot both start a sign-in.
            if (signInClickMark.compareAndSet(true, false)) {
                startSignIn();
                // Reports the first backgroundType 3 item with its 1-based index. When no such
                // item exists, sign-in has still started but no click event is sent.
                if (datas != null && datas.getSignInList() != null && !datas.getSignInList().isEmpty()) {
                    for (int i = 0; i < datas.getSignInList().size(); i++) {
                        if (datas.getSignInList().get(i).getBackgroundType() == 3) {
                            BusyPointForClickVo busyPointForClickVo = BusyPointForClickVo.Companion.createBusyPointForClickVo(BusyPointButtonViewQuery.Home.BTN_DIALOG_SIGN_IN_AT_ONCE, BusyPointButtonViewQuery.Home.VIEW_DLG_SIGN_IN, activity != null ? activity.getClass() : null);
                            busyPointForClickVo.setItemId(String.valueOf(i + 1));
                            busyPointForClickVo.setItemName(StringUtils.getLocalFormatData());
                            BuryingPointConstantUtils.INSTANCE.buttonClick(SignInBeforeDialog.this.activity, busyPointForClickVo);
                            break;
                        }
                    }
                }
            }
        }

    }

    /**
     * Takes one of three paths. If the stored flag for user id plus curTime is true, for example
     * "42" followed by today's date, it signs in at once. With signInType 0 it only loads the
     * video and leaves the sign-in to the ad callbacks. With any other type it signs in at once
     * and then loads the video.
     */
    private void startSignIn() {
        //签到激励，默认已经弹过激励视频对话框了，所以这里默认已经观看了
        boolean hasSignIn = (boolean) MultiChannelSharedUtil.getParam(activity.getApplicationContext(), UserManager.INSTANCE.getUserInfo().user_id + curTime, false);
        if (hasSignIn) {
            adCloseCalled = true;
            rewardVerifyCalled = true;
            toSignIn();
        } else {
            String sdkAdPlaceId = AppAdManger.Companion.getInstance().getAdPlaceId(AppAdService.INSTANCE.getFARM_SIGNIN_REWARD_VIDEO_FORCE());
            // In the other branch the flags are set before toSignIn, so the request goes out
            // before the ad is created. toSignIn therefore destroys only an older ad, never the
            // one loaded next.
            if(datas.getSignInType()==0){
                //先观看视频再签到
                loadVideoAdWithInLoad(sdkAdPlaceId);
            }else{
                //默认都观看了
                adCloseCalled = true;
                rewardVerifyCalled = true;
                toSignIn();
                loadVideoAdWithInLoad(sdkAdPlaceId);
            }
        }
    }

    /**
     * Both flags are set to false only by a watch-first load. They become true through
     * startSignIn, onAdError, onRewardVerify and onAdClose.
     */
    private boolean rewardVerifyCalled = false;
    private boolean adCloseCalled = false;

    //激励视频奖励验证且已关闭后才执行签到
    private void toSignIn() {
        // Sends nothing until both flags are true. In watch-first mode that needs either
        // onAdError, or both onRewardVerify and onAdClose in either order.
        if (rewardVerifyCalled && adCloseCalled) {

            try {
                // Destroys the ad, clears its listener and drops the reference before the request
                // is sent. A later load then builds a new ad.
                if (sdkRewardVideoAd != null) {
                    sdkRewardVideoAd.destroyAd();
                    sdkRewardVideoAd.setRewardAdListener(null);
                    sdkRewardVideoAd = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // This replaces any progress dialog reference still stored from the ad load.
            customProgressDialog = ShowProgressDialog.showProgressDialog(activity, "正在加载", true);
            PersonalNet.signIn(new Subscriber<SignInVo>() {
                @Override
                public void onResult(SignInVo signInVo) {
                    // Success and failure both reset the click mark and dismiss this dialog.
                    // signInOk is called only for a non-null result, while signInFail needs only a
                    // listener.
                    signInClickMark.set(true);
                    dismiss();
                    if (signInVo != null && onSignInCallBack != null) {
                        onSignInCallBack.signInOk(signInVo);
                    }
                    if (customProgressDialog != null) ShowProgressDialog.dismissProgressDialog(customProgressDialog);


                }

                @Override
                public void onAfterFailure(int code, String msg) {
                    signInClickMark.set(true);
                    dismiss();
                    if (onSignInCallBack != null) {
                        onSignInCallBack.signInFail();
                    }
                    if (customProgressDialog != null) ShowProgressDialog.dismissProgressDialog(customProgressDialog);


                }
            });
        }

    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * May be null. Each call site checks it first.
     */
    private OnSignInCallBack onSignInCallBack;

    public void setOnSignInCallBack(OnSignInCallBack onSignInCallBack) {
        this.onSignInCallBack = onSignInCallBack;
    }

    private void loadVideoAdWithInLoad(String rewardAdPlaceId) {
        // Returns at once when the activity is gone or finishing, or when another load holds the
        // flag. Only the compareAndSet clears the flag; the first two checks leave it unchanged.
        if (activity == null || activity.isFinishing() || !isCanInLoad.compareAndSet(true, false)) {
            return;
        }
        // A positive value is a wait in seconds. For example, 15 shows a toast asking the user to
        // wait 15 seconds and ends the load.
        int remainTime = SimpleRewardVideoAdUtils.playVideoAdRemainSpace();
        // A positive remaining wait cancels this load. The load flag is released so a later tap
        // can retry, and in watch-first mode, where no sign-in follows, so is the sign-in mark.
        if (remainTime > 0) {
            ToastUtils.showCenterToastShort("不能频繁观看视频，请" + remainTime + "秒后继续");
            isCanInLoad.set(true);
            if(datas.getSignInType()==0){
                signInClickMark.set(true);
            }
            return;
        }

        // Only watch-first mode resets the flags and shows a progress dialog. In the other mode
        // the flags stay true from startSignIn, so the ad callbacks skip every sign-in step.
        if(datas.getSignInType()==0){
            adCloseCalled=false;
            rewardVerifyCalled=false;
            customProgressDialog = ShowProgressDialog.showProgressDialog(activity, "正在加载", true);
        }

        // isReportClickMark is reset for each new ad, so the first click on this ad is reported
        // once.
        sdkRewardVideoAd = new SdkRewardVideoAd(activity, rewardAdPlaceId);
        isReportClickMark.set(false);
        sdkRewardVideoAd.setRewardAdListener(new AbsRewardAdListener() {
            @Override
            public void onAdViewShow(int posId) {
                super.onAdViewShow(posId);
                // Audio is paused through the bus when the ad shows, and resumed by the bus in
                // onAdError and onAdClose.
                Bus.INSTANCE.send(BusManager.CODE_AUDIO_PAUSE);
                BaseModuleNet.reportAdOperational(1);

                // Every ad callback sends this same event with its own item id: 1 load, 2 show, 3
                // error, 4 reward verify, 5 click, 6 close.
                BusyPointForClickVo busyPointForClickVo = BusyPointForClickVo.Companion.createBusyPointForClickVo(BusyPointButtonViewQuery.Home.VIEW_DLG_SIGN_IN_FOR_VIDEO, BusyPointButtonViewQuery.Home.VIEW_DLG_SIGN_IN, activity != null ? activity.getClass() : null);
                busyPointForClickVo.setItemId("2");
                busyPointForClickVo.setItemName((System.currentTimeMillis() - adTime) + "");
                BuryingPointConstantUtils.INSTANCE.buttonClick(getContext(), busyPointForClickVo);

            }

            @Override
            public void onAdViewClick() {
                super.onAdViewClick();

                // Only the first click per ad reports operation 2. Later clicks still send the
                // tracking event.
                if (isReportClickMark.compareAndSet(false, true)) {
                    BaseModuleNet.reportAdOperational(2);
                }
                BusyPointForClickVo busyPointForClickVo = BusyPointForClickVo.Companion.createBusyPointForClickVo(BusyPointButtonViewQuery.Home.VIEW_DLG_SIGN_IN_FOR_VIDEO, BusyPointButtonViewQuery.Home.VIEW_DLG_SIGN_IN, activity != null ? activity.getClass() : null);
                busyPointForClickVo.setItemId("5");
                busyPointForClickVo.setItemName((System.currentTimeMillis() - adTime) + "");
                BuryingPointConstantUtils.INSTANCE.buttonClick(getContext(), busyPointForClickVo);

            }

            @Override
            public void onAdLoad() {
                super.onAdLoad();
                // Dismisses the progress dialog, shows the ad and frees the load flag. The ad's
                // later callbacks then drive the sign-in.
                if (customProgressDialog != null) ShowProgressDialog.dismissProgressDialog(customProgressDialog);
                if (sdkRewardVideoAd != null)
                    sdkRewardVideoAd.show(activity);
                isCanInLoad.set(true);

                BusyPointForClickVo busyPointForClickVo = BusyPointForClickVo.Companion.createBusyPointForClickVo(BusyPointButtonViewQuery.Home.VIEW_DLG_SIGN_IN_FOR_VIDEO, BusyPointButtonViewQuery.Home.VIEW_DLG_SIGN_IN, activity != null ? activity.getClass() : null);
                busyPointForClickVo.setItemId("1");
                busyPointForClickVo.setItemName((System.currentTimeMillis() - adTime) + "");
                BuryingPointConstantUtils.INSTANCE.buttonClick(getContext(), busyPointForClickVo);

            }

            @Override
            public void onAdError(int code, String message) {
                isCanInLoad.set(true);
                Bus.INSTANCE.send(BusManager.CODE_AUDIO_RESUME);
                if (customProgressDialog != null) ShowProgressDialog.dismissProgressDialog(customProgressDialog);

                // A failed load in watch-first mode sets both flags to true, so the sign-in goes
                // ahead without the video.
                if(datas.getSignInType()==0){
                    rewardVerifyCalled=adCloseCalled=true;
                    toSignIn();
                }

                BusyPointForClickVo busyPointForClickVo = BusyPointForClickVo.Companion.createBusyPointForClickVo(BusyPointButtonViewQuery.Home.VIEW_DLG_SIGN_IN_FOR_VIDEO, BusyPointButtonViewQuery.Home.VIEW_DLG_SIGN_IN, activity != null ? activity.getClass() : null);
                busyPointForClickVo.setItemId("3");
                busyPointForClickVo.setItemName((System.currentTimeMillis() - adTime) + "");
                BuryingPointConstantUtils.INSTANCE.buttonClick(getContext(), busyPointForClickVo);
            }

            @Override
            public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
                super.onRewardVerify(rewardVerify, rewardAmount, rewardName);

                // Only marks the reward. The request waits for onAdClose, unless the close has
                // already come.
                if(datas.getSignInType()==0){
                    rewardVerifyCalled = true;
                    toSignIn();
                }

                BusyPointForClickVo busyPointForClickVo = BusyPointForClickVo.Companion.createBusyPointForClickVo(BusyPointButtonViewQuery.Home.VIEW_DLG_SIGN_IN_FOR_VIDEO, BusyPointButtonViewQuery.Home.VIEW_DLG_SIGN_IN, activity != null ? activity.getClass() : null);
                busyPointForClickVo.setItemId("4");
                busyPointForClickVo.setItemName((System.currentTimeMillis() - adTime) + "");
                BuryingPointConstantUtils.INSTANCE.buttonClick(getContext(), busyPointForClickVo);

            }

            @Override
            public void onAdClose() {
                super.onAdClose();
                // Saves the close time under VIDEO_AD_PLAY_SPACE in both modes, whether or not a
                // reward was verified.
                MultiChannelSharedUtil.setParam(BaseManager.INSTANCE.getApplicationContext(), SimpleRewardVideoAdUtils.VIDEO_AD_PLAY_SPACE, System.currentTimeMillis());
                Bus.INSTANCE.send(BusManager.CODE_AUDIO_RESUME);

                // When the reward was already verified, toSignIn sends the request here and sets
                // sdkRewardVideoAd to null before the check below.
                if(datas.getSignInType()==0){
                    adCloseCalled = true;
                    toSignIn();
                    // Closed before the reward was verified: no sign-in follows, so the ad is
                    // destroyed and sign-in taps are allowed again.
                    if (!rewardVerifyCalled) {
                        sdkRewardVideoAd.destroyAd();
                        sdkRewardVideoAd = null;
                        signInClickMark.set(true);
                    }
                }

                BusyPointForClickVo busyPointForClickVo = BusyPointForClickVo.Companion.createBusyPointForClickVo(BusyPointButtonViewQuery.Home.VIEW_DLG_SIGN_IN_FOR_VIDEO, BusyPointButtonViewQuery.Home.VIEW_DLG_SIGN_IN, activity != null ? activity.getClass() : null);
                busyPointForClickVo.setItemId("6");
                busyPointForClickVo.setItemName((System.currentTimeMillis() - adTime) + "");
                BuryingPointConstantUtils.INSTANCE.buttonClick(getContext(), busyPointForClickVo);
            }
        });
        adTime = System.currentTimeMillis();
        SimpleRewardVideoAdUtils.playBeforeToast();
        sdkRewardVideoAd.loadAd();
    }

    /**
     * Asks the server to open box boxId and maps the untyped result to boxRewardResult codes. The
     * position argument is not read in this method.
     */
    private void getSignReward(final int boxId, final int position) {
        PersonalNet.getSignInBottomBox(String.valueOf(boxId), new Subscriber<Object>() {
            @Override
            public void onResult(Object obj) {
                // Integer, Double and Float are cut to an int, so 12.7 gives 12. Any other Number
                // stays 0 and is reported as result 1. A null or a type other than Number or
                // String calls nothing.
                if (obj instanceof Number) {
                    int orignReward = 0;
                    if (obj instanceof Integer) {
                        orignReward = ((Integer) obj).intValue();
                    } else if (obj instanceof Double) {
                        orignReward = ((Double) obj).intValue();
                    } else if (obj instanceof Float) {
                        orignReward = ((Float) obj).intValue();
                    }
                    if (orignReward > 0) {
                        //成功获取
                        showSignInTipDialog(orignReward);
                        if (onSignInCallBack != null) {
                            onSignInCallBack.boxRewardResult(0);
                        }
                    } else {
                        //领取数量为空
                        if (onSignInCallBack != null) {
                            onSignInCallBack.boxRewardResult(1);
                        }
                    }

                } else if (obj instanceof String) {
                    // A String result is shown as a toast and reported as result 1.
                    ToastUtils.show((String) obj);
                    if (onSignInCallBack != null) {
                        onSignInCallBack.boxRewardResult(1);
                    }
                }
            }
        });

    }


    /**
     * Shows the claimed amount in a reward dialog. Its dismissal triggers reloadData, so the grids
     * refresh only after the user closes it.
     */
    private void showSignInTipDialog(int signInCount) {
        RewardRedBagDialog rewardRedBagDialog = new RewardRedBagDialog(activity
                , "签到奖励"
                , signInCount
                , false, "", "");
        rewardRedBagDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                reloadData();
            }
        });
        rewardRedBagDialog.show();
    }

    private void reloadData() {
        PersonalNet.getSignInInfo(new Subscriber<SignInNewObj>() {
            @Override
            public void onResult(SignInNewObj signInNewObj) {
                // A null result keeps the old data. Otherwise both adapters that exist get the new
                // lists and redraw.
                if (signInNewObj != null) {
                    datas = signInNewObj;
                    if (signInBeforeGridAdapter != null) {
                        signInBeforeGridAdapter.setData(datas.getSignInList());
                        signInBeforeGridAdapter.notifyDataSetChanged();
                    }
                    if (signInBeforeBottomAdapter != null) {
                        signInBeforeBottomAdapter.setData(datas.getBoxList());
                        signInBeforeBottomAdapter.notifyDataSetChanged();
                    }
                }

            }
        });
    }

    /**
     * 达到最大value的时候提示处理
     *
     * @param position
     */
    private void setMaxAwardLayout(int position) {
        // Flips showTipView on the tapped box and redraws the grid. The position comes from the
        // adapter tap, so it indexes the current box list.
        if (datas != null && datas.getBoxList() != null) {
            datas.getBoxList().get(position).setShowTipView(!datas.getBoxList().get(position).isShowTipView());
            if (signInBeforeBottomAdapter != null) {
                signInBeforeBottomAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * boxRewardResult gets 0 when a box yields more than zero, and 1 when it yields zero or the
     * server returns a message.
     */
    public interface OnSignInCallBack {
        public void signInOk(SignInVo signInVo);

        public void signInFail();

        public void boxRewardResult(int result);
    }
}
