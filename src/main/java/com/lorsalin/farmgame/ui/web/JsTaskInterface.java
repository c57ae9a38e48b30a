/*
 * Connects the game's JavaScript page to native Android features. The page calls the
 * @JavascriptInterface methods to open native screens, send analytics events, read device and
 * login values, show share, sign-in and reward dialogs, and play rewarded video ads. Results go
 * back to the page by loading "javascript:..." URLs into the held WebView, mostly posted through
 * runOnUiThread. The rewarded-ad flow keeps its state in fields shared by showRewardAd, the SDK
 * listener it installs and the loading dialog's dismiss listener. The host must forward onResume,
 * onStop and onDestroy so the sign-in helper, the SDK ad and the new-user reward manager are
 * released.
 */
package com.lorsalin.farmgame.ui.web;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.eightbitlab.rxbus.Bus;
import com.emar.sspsdk.ads.SdkRewardVideoAd;
import com.ishumei.smantifraud.SmAntiFraud;
import com.lorsalin.farmgame.GameApplication;
import com.lorsalin.farmgame.jump.FunJumpUtils;
import com.lorsalin.farmgame.jump.JumpConstants;
import com.lorsalin.farmgame.ui.friend.FriendListActivity;
import com.lorsalin.farmgame.ui.friend.FriendRuleActivity;
import com.lorsalin.farmgame.ui.splash.GameActivity;
import com.lorsalin.farmgame.ui.task.timerweb.TimerTaskWebActivity;
import com.lorsalin.farmgame.view.DogDialog;
import com.lorsalin.module_base.BaseManager;
import com.lorsalin.module_base.BusManager;
import com.lorsalin.module_base.burypoint.BuryingPointConstantUtils;
import com.lorsalin.module_base.burypoint.BusyPageQuery;
import com.lorsalin.module_base.burypoint.BusyPointForClickVo;
import com.lorsalin.module_base.burypoint.BusyPointForViewShow;
import com.lorsalin.module_base.burypoint.TickerActionUtils;
import com.lorsalin.module_base.burypoint.TickerPosition;
import com.lorsalin.module_base.config.RewardType;
import com.lorsalin.module_base.dialog.RewardNoRedBagDialog;
import com.lorsalin.module_base.dialog.RewardRedBagDialog;
import com.lorsalin.module_base.dialog.ShowProgressDialog;
import com.lorsalin.module_base.dialog.loading.CustomProgressDialog;
import com.lorsalin.module_base.manager.AppConfigManager;
import com.lorsalin.module_base.manager.ad.AppAdManger;
import com.lorsalin.module_base.net.BaseModuleNet;
import com.lorsalin.module_base.third.listener.abs.AbsRewardAdListener;
import com.lorsalin.module_base.third.listener.umeng.ShareContentType;
import com.lorsalin.module_base.third.listener.umeng.ShareContentVo;
import com.lorsalin.module_base.utils.AppUtils;
import com.lorsalin.module_base.utils.DeviceUtils;
import com.lorsalin.module_base.utils.LogUtils;
import com.lorsalin.module_base.utils.MultiChannelSharedUtil;
import com.lorsalin.module_base.utils.SimpleRewardVideoAdUtils;
import com.lorsalin.module_base.utils.StringUtils;
import com.lorsalin.module_base.utils.ToastUtils;
import com.lorsalin.module_base.view.share.BottomShareDialog;
import com.lorsalin.module_login.UserManager;
import com.lorsalin.module_login.ui.login.LoginWxActivity;
import com.lorsalin.module_login.ui.login.vo.RegisterDialogTextConfigData;
import com.lorsalin.module_login.ui.signin.SignInHelper;
import com.tencent.smtt.sdk.WebView;

import java.io.InputStream;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the GameActivity and WebView given to the constructor. One instance keeps the reward-ad
 * state between calls, so every showRewardAd request from the page shares the same flags and the
 * same SDK ad object.
 */
public class JsTaskInterface {

    private static final String TAG = "EmarAdLog_JsTaskInterface";
    private GameActivity activity;
    private WebView webView;
    private SignInHelper signInHelper;
    /**
     * Gate for starting a new ad load. showRewardAd clears it with compareAndSet, and it is set
     * back to true on show, click, close, error, reward verification, dialog dismissal, or when
     * the rate limit refuses the load.
     */
    private AtomicBoolean isCanLoadRewardAd132 = new AtomicBoolean(true);
    /**
     * Reset to false at each load, so onAdViewClick reports and notifies only the first click of
     * each ad.
     */
    protected AtomicBoolean isReportClickMark3 = new AtomicBoolean(false);
    /**
     * Ad place id of the latest request, sent back to the page in every notify call. An empty adId
     * passed to showRewardAd reports this previous value, which is null before any request.
     */
    private String rewardAdAdId132;
    /**
     * Set by the dismiss listener and cleared at each load start. When it is true, a ready ad is
     * not shown because the loading dialog was already closed.
     */
    private boolean isDismiss132 = false;
    /**
     * Status passed to the page's progressDismiss. It is 0 at load start, 1 when an error closed
     * the loading dialog and 2 when a ready ad closed it, so a dialog closed any other way reports
     * 0.
     */
    private int rewardAdStatus132 = 0;
    /**
     * Lets exactly one of onAdLoad and onCacheVideoFinish go on to show the ad for a load. It is
     * cleared again on show, close, error and dismissal.
     */
    private AtomicBoolean isStartSHow = new AtomicBoolean(false);
    private CustomProgressDialog rewardAdProgressDialog132;
    /**
     * Created lazily, reused with a new place id while it exists, and destroyed and set to null on
     * close or error so the next request builds a fresh one.
     */
    private SdkRewardVideoAd sdkRewardVideoAd132;
    /**
     * Created lazily by whichever of showNewUserRewardDialog105 and
     * setRegisterDialogTextConfigData runs first, so both work on the same manager.
     */
    private NewUserRewardManager newUserRewardManager;

    public JsTaskInterface(GameActivity activity, WebView webView) {
        this.activity = activity;
        this.webView = webView;
    }

    @JavascriptInterface
    public String getImgByName(String name) {
        String originImg = "game/" + name;
        try {
            // The stream is opened only to prove the asset exists and is closed at once. A missing
            // asset throws, and the method returns null instead of a URL.
            InputStream open = activity.getAssets().open(originImg);
            open.close();
            return "file:///android_asset/" + originImg;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @JavascriptInterface
    public void getFriendsList() {
        activity.startActivity(new Intent(activity, FriendListActivity.class));
    }

    @JavascriptInterface
    public void onStealBack(int userId) {
        Intent intent = new Intent(activity, FriendListActivity.class);
        // The friend id travels as the int extra "userId". The screen is started through the
        // activity's startActivityNoAnimo rather than startActivity.
        intent.putExtra("userId", userId);
        activity.startActivityNoAnimo(intent);
    }

    @JavascriptInterface
    public void onGongLue() {
        activity.startActivity(new Intent(activity, FriendRuleActivity.class));
    }

    @JavascriptInterface
    public void onStealBackHome() {
    }

    @JavascriptInterface
    public void onDogClick() {
        // Bridge methods are invoked off the main thread, so building and showing the dialog is
        // posted to the UI thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DogDialog dialog = new DogDialog(activity);
                dialog.show();
            }
        });
    }

    @JavascriptInterface
    public void goLoginActivity() {
        // Started for a result with FunJumpUtils.LOGIN_CODE, so the activity can tell the login
        // result apart from other results in onActivityResult.
        activity.startActivityForResult(new Intent(activity, LoginWxActivity.class), FunJumpUtils.LOGIN_CODE);
    }

    @JavascriptInterface
    public void guideFinished() {
        String keyPrefix = "key_guide_";
        // The flag is stored per user. For user id 42 the key is "key_guide_42", so another
        // account on the same device still sees the guide. This line needs UserManager to return
        // user info.
        String guideKey = keyPrefix + UserManager.INSTANCE.getUserInfo().user_id;
        MultiChannelSharedUtil.setParam(activity, guideKey, true);
        // The flag is written before guideCallBack runs on the UI thread, so the callback already
        // sees the guide marked as finished.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.guideCallBack();
            }
        });
    }

    @JavascriptInterface
    public void showFirstAward() {
        // Delegated directly on the bridge thread; unlike most entries here it is not posted
        // through runOnUiThread.
        activity.showFirstAward();
    }

    //游戏内首页浮层视图显示打点接口
    @JavascriptInterface
    public void viewShowEventAllParams(String view_name, String view_display_name, String item_id, String item_name) {

        // Nothing is reported when there is no activity. The view name and display name go to the
        // factory as a two-element array, together with the activity class.
        if(activity != null){
            String[] params = new String[]{view_name,view_display_name};
            BusyPointForViewShow busyPointForViewShow = BusyPointForViewShow.Companion.createBusyPointForViewShow(params,activity.getClass());

            busyPointForViewShow.setItemId(item_id);
            busyPointForViewShow.setItemName(item_name);
            BuryingPointConstantUtils.INSTANCE.viewShow(activity, busyPointForViewShow);
        }
    }

    //游戏内首页按钮点击事件打点接口
    @JavascriptInterface
    public void buttonEventAllParams(String view_name, String view_display_name,
                                                  String button_id, String button_display_name,
                                                  String item_id, String item_name,
                                                  String user_level, String user_gold,
                                                  String user_vit, String user_money,
                                                  String award_type_id, String award_type_name,
                                                  String award_type_number) {
        // All thirteen strings from the page are copied unchanged into the click record. Only the
        // event page is derived natively, from the activity class through BusyPageQuery.
        BusyPointForClickVo busyPointForClickVo = BusyPointForClickVo.Companion.createBusyPointForClickVo();

        busyPointForClickVo.setEventPage(BusyPageQuery.INSTANCE.queryPage(activity.getClass()));
        busyPointForClickVo.setViewName(view_name);
        busyPointForClickVo.setViewDisplayName(view_display_name);
        busyPointForClickVo.setButtonId(button_id);
        busyPointForClickVo.setButtonDisplayName(button_display_name);
        busyPointForClickVo.setItemId(item_id);
        busyPointForClickVo.setItemName(item_name);
        busyPointForClickVo.setUserLevel(user_level);
        busyPointForClickVo.setUserGold(user_gold);
        busyPointForClickVo.setUserVit(user_vit);
        busyPointForClickVo.setUserMoney(user_money);
        busyPointForClickVo.setAwardTypeId(award_type_id);
        busyPointForClickVo.setAwardTypeName(award_type_name);
        busyPointForClickVo.setAwardTypeNumber(award_type_number);
        BuryingPointConstantUtils.INSTANCE.buttonClick(activity, busyPointForClickVo);
    }

    //获取token值,友盟初始化的时候会返回token值
    @JavascriptInterface
    public String getDeviceToken() {
        return BaseManager.INSTANCE.getUmInitAndPushHelper().getDeviceToken(activity);
    }

    @JavascriptInterface
    public void toNativePage(String linkUrl){
        // The link is handed to FunJumpUtils.jumpActivity, which decides which native screen it
        // opens.
        FunJumpUtils.Companion.jumpActivity(activity, linkUrl);
    }

    @JavascriptInterface
    public String getToken() {
        return UserManager.INSTANCE.getToken();
    }

    @JavascriptInterface
    public void shareBottomDialogH5(String title, String des, String h5Url, String iconUrl) {
        // An empty image string makes shareBottomDialog take its H5 branch, provided h5Url is not
        // empty.
        shareBottomDialog(title, des, h5Url, iconUrl, "");
    }

    @JavascriptInterface
    public void shareBottomDialogImg(String image) {
        // Only the image is filled in, so the dialog shares an image and ignores the H5 fields.
        shareBottomDialog("", "", "", "", image);
    }

    /**
     * 用于h5页面调起这个方法,客户端需要弹出一个dialog
     */
    @JavascriptInterface
    public void shareBottomDialog(String title, String des, String h5Url, String iconUrl, String image) {
        // An image takes priority over an H5 link. When both image and h5Url are empty, no dialog
        // is shown at all.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!StringUtils.isEmpty(image)) {
                    BottomShareDialog dialog = new BottomShareDialog(activity);
                    ShareContentVo vo = new ShareContentVo();
                    vo.setShareContentType(ShareContentType.IMAGE);
                    vo.setImage(image);
                    dialog.setShareContentVo(vo);
                    dialog.show();
                } else if (!StringUtils.isEmpty(h5Url)) {
                    BottomShareDialog dialog = new BottomShareDialog(activity);
                    ShareContentVo vo = new ShareContentVo();
                    vo.setShareContentType(ShareContentType.H5);
                    vo.setH5Url(h5Url);
                    vo.setTitle(title);
                    vo.setDes(des);
                    vo.setIconUrl(iconUrl);
                    dialog.setShareContentVo(vo);
                    dialog.show();
                }
            }
        });
    }

    //返回数据：
    //{
    //    “appChannel” : “”,
    //	"appVersion": "", // 版本code
    //	"appVersionName": "", // 版本名称
    //	"appPlatform": "", // appPlatform 1 Android
    //	“shumeiId”:“”,
    //     "UMDeviceToken":""
    //}
    @JavascriptInterface
    public String getDeviceInfo() {
        // The object is filled key by key. If a put throws JSONException, the keys added before it
        // are still returned and the later ones are missing.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("appChannel", AppUtils.getAppChannel());
            jsonObject.put("appVersion", DeviceUtils.getCurrentVersionCode(GameApplication.getApplication()));
            jsonObject.put("appVersionName", DeviceUtils.getCurrentVersionName(GameApplication.getApplication()));
            jsonObject.put("appPlatform", 1);
            jsonObject.put("shumeiId", SmAntiFraud.getDeviceId());
            jsonObject.put("UMDeviceToken", BaseManager.INSTANCE.getUmInitAndPushHelper().getDeviceToken(activity));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    @JavascriptInterface
    public String getDeviceShuMeiId() {
        // Returns the same device id that getDeviceInfo puts under "shumeiId".
        return SmAntiFraud.getDeviceId();
    }


    @JavascriptInterface
    public void signInPop() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Each call replaces signInHelper, so the onResume, onStop and onDestroy
                // forwarding only reaches the helper from the latest call.
                signInHelper = new SignInHelper();
                signInHelper.showSignInDialog(activity, new SignInHelper.SignInResultCallBack() {
                    @Override
                    public void signInResult(int result) {
                        if (webView != null) {
                            // The result is inlined as a number. For example, result 3 runs
                            // "javascript:signResult(3)" in the page.
                            webView.loadUrl("javascript:signResult(" + result + ")");
                        }

                    }

                    @Override
                    public void boxRewardResult(int result) {
                        // Only a box result of 0 asks the page to refresh through updateH5Info(1);
                        // any other value sends nothing.
                        if (webView != null && result == 0) {
                            webView.loadUrl("javascript:updateH5Info(1)");
                        }
                    }
                });
            }
        });
    }

    /**
     * 返回广告位名称对应的广告位ID
     *
     * @param adName 广告位名称
     * @return 对应的广告位id，名称为空时返回空字符串
     */
    @JavascriptInterface
    public String getAdIdValue(String adName) {
        String codeId = "";
        if (!TextUtils.isEmpty(adName)) {
            // A non-empty name is resolved by AppAdManger's getAdPlaceId, and its return value is
            // passed through as it is.
            codeId = AppAdManger.Companion.getInstance().getAdPlaceId(adName);
        }
        return codeId;
    }

    @JavascriptInterface
    public void showRewardAd(String adId, int type,String rewardMark) {
        LogUtils.w(TAG, "=======================================adId:" + adId + "===============type:" + type + "  sdkRewardVideoAd132:" + sdkRewardVideoAd132);
        try {
            // An empty id is answered at once with adPlayComplete carrying the previous request's
            // id, so the page is not left waiting. Nothing is loaded in this case.
            if (TextUtils.isEmpty(adId)) {
                //如果是空的数据处理
                notifyAdPlayComplete(rewardAdAdId132);
                return;
            }
            // When the activity is gone, the call ends without telling the page anything.
            if (activity == null || activity.isFinishing()) {
                return;
            }
            // Stored before the runnable is posted, because every listener callback and notify
            // call reads the field rather than the argument.
            this.rewardAdAdId132 = adId;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Only one load may run at a time. A call that arrives while the gate is
                    // closed does nothing and does not notify the page.
                    if (isCanLoadRewardAd132.compareAndSet(true, false)) {
                        // The remaining wait is counted from the time onAdClose stores. For
                        // example, a result of 12 shows "please continue after 12 seconds" and
                        // reopens the gate without loading.
                        int playVideoAdRemainSpace = SimpleRewardVideoAdUtils.playVideoAdRemainSpace();
                        if (playVideoAdRemainSpace > 0) {
                            ToastUtils.showCenterToastShort("不能频繁观看视频，请" + playVideoAdRemainSpace + "秒后继续");
                            isCanLoadRewardAd132.set(true);
                            return;
                        }
                        rewardAdStatus132 = 0;
                        rewardAdProgressDialog132 = ShowProgressDialog.showProgressDialog(activity, "正在加载", true);
                        // The listener runs whenever this dialog is dismissed. That is why each
                        // path that closes it sets rewardAdStatus132 first, so the page's
                        // progressDismiss receives that status.
                        rewardAdProgressDialog132.setOnDismissListener(onDismissListener132);
                        isDismiss132 = false;
                        if (sdkRewardVideoAd132 == null) {
                            sdkRewardVideoAd132 = new SdkRewardVideoAd(activity, rewardAdAdId132);
                        } else {
                            // Reusing the existing SDK object only changes its place id. A fresh
                            // listener is installed below in both cases.
                            sdkRewardVideoAd132.setAdPlaceId(rewardAdAdId132);
                        }
                        isReportClickMark3.set(false);
                        sdkRewardVideoAd132.setRewardAdListener(new AbsRewardAdListener() {
                            @Override
                            public void onAdViewShow(int code) {
                                super.onAdViewShow(code);
                                // Code 1 reports an ad show; onAdViewClick reports 2 for a click.
                                BaseModuleNet.reportAdOperational(1);
                                isCanLoadRewardAd132.set(true);
                                notifyAdShow(rewardAdAdId132);
                                isStartSHow.set(false);
                            }

                            @Override
                            public void onAdLoad() {
                                super.onAdLoad();
                                // The load result is dropped when the activity has finished, so no
                                // show is attempted on a dead screen.
                                if (activity == null || activity.isFinishing()) {
                                    return;
                                }
                                // onAdLoad and onCacheVideoFinish can both signal readiness.
                                // Whichever wins this compareAndSet shows the ad, and the other
                                // one does nothing.
                                if (isStartSHow.compareAndSet(false, true)) {
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // When the user closed the loading dialog first, the
                                            // ad is not shown. isStartSHow is cleared so a later
                                            // request can show again.
                                            if (!isDismiss132) {
                                                if (rewardAdProgressDialog132 != null && rewardAdProgressDialog132.isShowing()) {
                                                    // Status 2 tells the page that the dialog closed
                                                    // because the ad became ready.
                                                    rewardAdStatus132 = 2;
                                                    ShowProgressDialog.dismissProgressDialog(rewardAdProgressDialog132);
                                                }
                                                isCanLoadRewardAd132.set(true);
                                                if (sdkRewardVideoAd132 != null) {
                                                    sdkRewardVideoAd132.show(activity);
                                                } else {
                                                    isStartSHow.set(false);
                                                }
                                            } else {
                                                isStartSHow.set(false);
                                            }
                                        }
                                    });
                                }
                            }

                            @Override
                            public void onAdViewClick() {
                                // Only the first click since the last load is reported and
                                // forwarded to the page.
                                if (isReportClickMark3.compareAndSet(false, true)) {
                                    BaseModuleNet.reportAdOperational(2);
                                    isCanLoadRewardAd132.set(true);
                                    notifyAdClick(rewardAdAdId132);
                                }
                            }

                            @Override
                            public void onAdClose() {
                                // 记录当前看完视频的时间
                                MultiChannelSharedUtil.setParam(BaseManager.INSTANCE.getApplicationContext(), SimpleRewardVideoAdUtils.VIDEO_AD_PLAY_SPACE, System.currentTimeMillis());
                                LogUtils.d(TAG, "==========onAdClose()=========");
                                isCanLoadRewardAd132.set(true);
                                isStartSHow.set(false);
                                notifyAdClose(rewardAdAdId132);
                                // The closed ad is destroyed and the field set to null, so the
                                // next showRewardAd creates a new SDK object.
                                destroySdkRewardVideoAd(sdkRewardVideoAd132);
                                sdkRewardVideoAd132 = null;
                                Bus.INSTANCE.send(BusManager.CODE_AUDIO_RESUME);
                            }

                            @Override
                            public void onAdError(int code, String message) {
                                super.onAdError(code, message);
                                isCanLoadRewardAd132.set(true);
                                isStartSHow.set(false);
                                if (rewardAdProgressDialog132 != null && rewardAdProgressDialog132.isShowing()) {
                                    // Status 1 tells the page that the loading dialog closed
                                    // because of an error.
                                    rewardAdStatus132 = 1;
                                    ShowProgressDialog.dismissProgressDialog(rewardAdProgressDialog132);
                                }
                                // Errors are reported to the page through adPlayComplete, the same
                                // message used after reward verification.
                                notifyAdPlayComplete(rewardAdAdId132);
                                destroySdkRewardVideoAd(sdkRewardVideoAd132);
                                sdkRewardVideoAd132 = null;
                            }

                            @Override
                            public void onCacheVideoFinish() {
                                // Same guarded show as in onAdLoad. It runs only if onAdLoad has
                                // not already claimed isStartSHow for this load.
                                if (isStartSHow.compareAndSet(false, true)) {
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (!isDismiss132) {
                                                if (rewardAdProgressDialog132 != null && rewardAdProgressDialog132.isShowing()) {
                                                    rewardAdStatus132 = 2;
                                                    ShowProgressDialog.dismissProgressDialog(rewardAdProgressDialog132);
                                                }
                                                isCanLoadRewardAd132.set(true);
                                                sdkRewardVideoAd132.show(activity);
                                            }
                                        }
                                    });
                                }
                            }

                            @Override
                            public void onRewardVerify(boolean rewardVerify, int rewardType, String errorInfo) {
                                // The rewardVerify, rewardType and errorInfo arguments are not
                                // read. Any verification callback while the activity is alive
                                // leads to the steps below.
                                if (activity == null || activity.isFinishing()) {
                                    return;
                                }
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        isCanLoadRewardAd132.set(true);
                                        // Only type 1 asks the server for the task reward, using
                                        // the rewardMark given by the page. Other types just
                                        // report completion.
                                        if (type == 1) {
                                            getRewardAdWithTask(rewardMark);
                                        }
                                        notifyAdPlayComplete(rewardAdAdId132);
                                    }
                                });
                            }
                        });

                        SimpleRewardVideoAdUtils.playBeforeToast();
                        // Loading starts only after the listener is set, so readiness, show and
                        // error callbacks reach the handlers above.
                        sdkRewardVideoAd132.loadAd();
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 通过请求完成口子让java帮忙请求获取字段内容
     */
    private void getRewardAdWithTask(String taskId) {
        // Passes the page's task id to BaseModuleNet.getTaskReward with null as its second
        // argument.
        BaseModuleNet.getTaskReward(taskId, null);
    }

    private void progressDismiss() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (webView != null) {
                    // Sends whatever status was last set. A dialog closed without an ad result
                    // therefore reports 0.
                    webView.loadUrl("javascript:progressDismiss(" + rewardAdStatus132 + ")");
                }
            }
        });
    }

    private void notifyAdShow(String adId) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Game audio is paused as the ad appears. notifyAdClose and notifyAdPlayComplete
                // resume it.
                Bus.INSTANCE.send(BusManager.CODE_AUDIO_PAUSE);
                if (webView != null) {
                    // The id is inserted without quotes. A numeric id such as 945 reaches the page
                    // as the number 945.
                    webView.loadUrl("javascript:adShow(" + adId + ")");
                }
            }
        });
    }

    private void notifyAdClick(String adId) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (webView != null) {
                    webView.loadUrl("javascript:adClick(" + adId + ")");
                }
            }
        });
    }

    private void notifyAdClose(String adId) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The audio resume is also sent by onAdClose itself, so a close produces two
                // resume events.
                Bus.INSTANCE.send(BusManager.CODE_AUDIO_RESUME);
                if (webView != null) {
                    webView.loadUrl("javascript:adClose(" + adId + ")");
                }
            }
        });
    }

    private void notifyAdPlayComplete(String adId) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Also used for empty ids and errors, so the page learns the request ended and
                // game audio resumes in every such case.
                Bus.INSTANCE.send(BusManager.CODE_AUDIO_RESUME);
                if (webView != null) {
                    webView.loadUrl("javascript:adPlayComplete(" + adId + ")");
                }
            }
        });
    }

    private void notifyAdFail(String adId) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (webView != null) {
                    webView.loadUrl("javascript:adFail(" + adId + ")");
                }
            }
        });
    }

    /**
     * Runs for any dismissal of the loading dialog. It marks the dismissal, reopens the load gate,
     * releases the show claim and tells the page through progressDismiss.
     */
    private DialogInterface.OnDismissListener onDismissListener132 = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
            isDismiss132 = true;
            isStartSHow.set(false);
            isCanLoadRewardAd132.set(true);
            progressDismiss();
        }
    };

    /**
     * Exposed to the page as well as called natively. It closes the loading dialog, destroys the
     * current SDK ad and releases the sign-in helper and the new-user reward manager.
     */
    @JavascriptInterface
    public void onDestroy() {
        if (signInHelper != null) {
            signInHelper.onDestroy();
        }

        if (rewardAdProgressDialog132 != null) {
            ShowProgressDialog.dismissProgressDialog(rewardAdProgressDialog132);
        }
        destroySdkRewardVideoAd(sdkRewardVideoAd132);
        if (newUserRewardManager != null) {
            newUserRewardManager.destroy();
        }
    }

    private void destroySdkRewardVideoAd(SdkRewardVideoAd sdkRewardVideoAd) {
        // The listener is cleared after destroyAd, so the old listener is no longer attached to
        // that SDK object.
        if (sdkRewardVideoAd != null) {
            sdkRewardVideoAd.destroyAd();
            sdkRewardVideoAd.setRewardAdListener(null);
        }
    }

    /**
     * Forwarded only to the sign-in helper from the latest signInPop call, if there is one.
     */
    public void onResume() {
        if (signInHelper != null) {
            signInHelper.onResume();
        }
    }

    public void onStop() {
        if (signInHelper != null) {
            signInHelper.onStop();
        }
    }

    /**
     * rewardScenes 奖励场景
     * rewardNum 红包金额
     * isVideo 是否有视频，bool类型
     * adId 视频广告id
     * desc 补充说明
     */
    @JavascriptInterface
    public void showRedBagDialog1050(String rewardScenes, int rewardNum, boolean isVideo, String adId,String desc) {
        // The activity is checked before posting and again inside the runnable, because it can
        // finish while the runnable waits in the UI queue.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (activity == null || activity.isFinishing()) {
                    return;
                }
                RewardRedBagDialog dialog = new RewardRedBagDialog(activity, rewardScenes, rewardNum, isVideo, adId,desc);
                // The dialog gets the WebView, so it can talk to the page itself.
                dialog.setWebView(webView);
                dialog.setOnCallBack(new RewardRedBagDialog.OnCallBack() {
                    @Override
                    public void dismiss(String adId) {
                        if (webView != null) {
                            // The dialog passes back an ad id, which is sent to the page unquoted
                            // through redBagDialogDismiss.
                            webView.loadUrl("javascript:redBagDialogDismiss(" + adId + ")");
                        }
                    }

                    @Override
                    public void adCallBack(String adId, boolean isAdClose, boolean isAdRewardVerify, boolean isError) {

                    }


                    @Override
                    public void toLogin() {
                        // Login is started without a request code here, unlike goLoginActivity, so
                        // it produces no LOGIN_CODE result.
                        activity.startActivity(new Intent(activity, LoginWxActivity.class));
                    }
                });
                if (activity != null && !activity.isFinishing()) {
                    dialog.show();
                }
            }
        });
    }

    /**
     * rewardScenes 奖励场景
     * rewardNum 奖励金额
     * adId 视频广告id，非空时有视频
     * desc 补充说明
     */
    @JavascriptInterface
    public void showRedBagDialog1030(String rewardScenes, int rewardNum, String adId,String desc) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (activity == null || activity.isFinishing()) {
                    return;
                }
                // Whether the dialog offers a video comes from adId alone. For example, adId ""
                // gives false and "945" gives true.
                RewardRedBagDialog dialog = new RewardRedBagDialog(activity, rewardScenes, rewardNum, (!TextUtils.isEmpty(adId)), adId,desc);
                dialog.setWebView(webView);
                dialog.setOnCallBack(new RewardRedBagDialog.OnCallBack() {
                    @Override
                    public void dismiss(String adId) {
                        if (webView != null) {
                            webView.loadUrl("javascript:redBagDialogDismiss(" + adId + ")");
                        }
                    }

                    @Override
                    public void adCallBack(String adId, boolean isAdClose, boolean isAdRewardVerify, boolean isError) {

                    }


                    @Override
                    public void toLogin() {
                        activity.startActivity(new Intent(activity, LoginWxActivity.class));
                    }
                });
                if (activity != null && !activity.isFinishing()) {
                    dialog.show();
                }
            }
        });
    }

    /**
     * rewardScenes 奖励场景
     * rewardType 奖励种类 1 成熟金币 2 种子 3 化肥 4 狗粮 5 体力
     * rewardNum 奖励数量
     * isVideo 是否有视频，bool类型
     * adId 视频广告id
     * desc 补充说明
     */
    @JavascriptInterface
    public void showNoRedBagDialog1050(String rewardScenes, int rewardType, int rewardNum, boolean isVideo, String adId,String desc) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (activity == null || activity.isFinishing()) {
                    return;
                }
                // The type number is mapped to a RewardType first, and an empty string fills the
                // sixth constructor argument.
                RewardNoRedBagDialog dialog = new RewardNoRedBagDialog(activity, rewardScenes, getRewardType(rewardType), rewardNum, isVideo, "", adId,desc);
                dialog.setWebView(webView);
                dialog.setOnCallBack(new RewardNoRedBagDialog.OnCallBack() {
                    @Override
                    public void dismiss(String adId) {
                        if (webView != null) {
                            // This dialog reports its closing through noRedBagDialogDismiss rather
                            // than redBagDialogDismiss.
                            webView.loadUrl("javascript:noRedBagDialogDismiss(" + adId + ")");
                        }
                    }

                    @Override
                    public void adCallBack(String adId, boolean isAdClose, boolean isAdRewardVerify, boolean isError) {

                    }


                    @Override
                    public void toLogin() {
                        activity.startActivity(new Intent(activity, LoginWxActivity.class));
                    }
                });
                if (activity != null && !activity.isFinishing()) {
                    dialog.show();
                }
            }
        });
    }

    /**
     * rewardScenes 奖励场景
     * rewardType 奖励种类 1 成熟金币 2 种子 3 化肥 4 狗粮 5 体力
     * rewardNum 奖励数量
     * adId 视频广告id，非空时有视频
     * desc 补充说明
     */
    @JavascriptInterface
    public void showNoRedBagDialog1030(String rewardScenes, int rewardType, int rewardNum, String adId,String desc) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (activity == null || activity.isFinishing()) {
                    return;
                }
                // Same as showNoRedBagDialog1050, except the video flag comes from whether adId is
                // empty.
                RewardNoRedBagDialog dialog = new RewardNoRedBagDialog(activity, rewardScenes, getRewardType(rewardType), rewardNum, (!TextUtils.isEmpty(adId)), "", adId,desc);
                dialog.setWebView(webView);
                dialog.setOnCallBack(new RewardNoRedBagDialog.OnCallBack() {
                    @Override
                    public void dismiss(String adId) {
                        if (webView != null) {
                            webView.loadUrl("javascript:noRedBagDialogDismiss(" + adId + ")");
                        }
                    }

                    @Override
                    public void adCallBack(String adId, boolean isAdClose, boolean isAdRewardVerify, boolean isError) {

                    }


                    @Override
                    public void toLogin() {
                        activity.startActivity(new Intent(activity, LoginWxActivity.class));
                    }
                });
                if (activity != null && !activity.isFinishing()) {
                    dialog.show();
                }
            }
        });
    }

    /**
     * 标签类型 1成熟金币 2种子 3化肥 4狗粮 5体力
     */
    private RewardType getRewardType(int rewardType) {
        // Any value outside 1 to 5, such as 0 or 7, falls back to REWARD_GOLD, the same result as
        // 1.
        RewardType type = RewardType.REWARD_GOLD;
        switch (rewardType) {
            case 1:
                type = RewardType.REWARD_GOLD;
                break;
            case 2:
                type = RewardType.REWARD_SEED;
                break;
            case 3:
                type = RewardType.REWARD_FERTILIZER;
                break;
            case 4:
                type = RewardType.REWARD_DOG_FOOD;
                break;
            case 5:
                type = RewardType.REWARD_POWER;
                break;
        }
        return type;
    }

    /**
     * 展示新人红包红点dialog，
     */
    @JavascriptInterface
    public void showNewUserRewardDialog105() {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        LogUtils.d(TAG, "新人红包打点位置");
        // The ticker action fires only when the configured position is NEW_USER_PACKET. It runs on
        // the bridge thread before the dialog work is posted.
        if (AppConfigManager.INSTANCE.getTickerPosition() == TickerPosition.NEW_USER_PACKET.getValue()) {
            TickerActionUtils.INSTANCE.tickerAction();
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Created here if setRegisterDialogTextConfigData has not already done so, so text
                // configuration set earlier applies to this dialog.
                if (newUserRewardManager == null) {
                    newUserRewardManager = new NewUserRewardManager(activity, webView);
                }
                newUserRewardManager.showNewUserRewardDialog105();
            }
        });

    }

    /**
     * 弹窗配置
     */
    public void setRegisterDialogTextConfigData(RegisterDialogTextConfigData configData) {
        // Not exposed to the page; it is called natively. It creates the shared manager if needed
        // so the configuration is ready before the page asks for the dialog.
        if (newUserRewardManager == null) {
            newUserRewardManager = new NewUserRewardManager(activity, webView);
        }
        newUserRewardManager.setRegisterDialogTextConfigData(configData);
    }

    /**
     * 首次收获奖励打点位置
     */
    @JavascriptInterface
    public void firstPlant() {
        LogUtils.d(TAG, "首次收获奖励打点位置");
        // Fires the ticker action only when the configured position is FIRST_PLANT; otherwise it
        // only logs.
        if (AppConfigManager.INSTANCE.getTickerPosition() == TickerPosition.FIRST_PLANT.getValue()) {
            TickerActionUtils.INSTANCE.tickerAction();
        }
    }

    @JavascriptInterface
    public void jumpWebWithClose1070(final String url, String taskId, int endTime, int rewardNum, final String title, boolean isShowRightRefresh) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // All page values are passed unchanged to TimerTaskWebActivity.createIntent, which
                // builds the intent for the timed task page.
                activity.startActivity(TimerTaskWebActivity.createIntent(activity, url, taskId, endTime, rewardNum, title, isShowRightRefresh));
            }
        });

    }




    @JavascriptInterface
    public void jumpToInviteHome1071() {
        LogUtils.d(TAG, "跳转到jumpToInviteHome1071");

        // Reuses the same link routing as toNativePage, with the invite-friends page constant, and
        // calls it directly from the bridge thread.
        FunJumpUtils.Companion.jumpActivity(activity, JumpConstants.PAGE_INVITE_FRIENDS);
    }

    @JavascriptInterface
    public void showBalloon(boolean isShow) {
    }
}
