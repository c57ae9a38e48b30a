/*
 * Decides whether to show an offline-reward dialog when the user returns, and reports through
 * OnComeBackCallBack.toNextAction whenever the flow ends without one. showComeBackDialog reads a
 * background timestamp and a compare flag, both stored under keys that end in today's date, and
 * stops early if either is missing. After that it uses a cached reward config or posts a type-1
 * request. The response's type picks a branch: type 1 checks the elapsed time against the config's
 * threshold and offers a rewarded-ad dialog; type 2 shows the gold directly. The dialog's ad
 * callback posts type 2 once a reward is verified or the ad fails, and the lifecycle methods set
 * isResume to control whether a newly built dialog is shown.
 */
package com.lorsalin.farmgame.manager;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.lorsalin.farmgame.api.ApiService;
import com.lorsalin.farmgame.manager.comeback.ComeBackRewardVo;
import com.lorsalin.module_base.config.RewardType;
import com.lorsalin.module_base.config.SPKeyConfig;
import com.lorsalin.module_base.dialog.RewardNoRedBagDialog;
import com.lorsalin.module_base.manager.ad.AppAdManger;
import com.lorsalin.module_base.manager.ad.AppAdService;
import com.lorsalin.module_base.retrofit.RetrofitRequest;
import com.lorsalin.module_base.retrofit.Subscriber;
import com.lorsalin.module_base.utils.DateUtils;
import com.lorsalin.module_base.utils.MultiChannelSharedUtil;
import com.lorsalin.module_base.utils.PLog;
import com.lorsalin.module_login.UserManager;
import com.lorsalin.module_login.ui.login.LoginWxActivity;
import com.tencent.smtt.sdk.WebView;

import java.util.HashMap;
import java.util.Map;

public class ComeBackDialogManager {
    /**
     * Cached server config; once set, later showComeBackDialog calls skip the type-1 request and
     * go straight to the elapsed-time check.
     */
    private ComeBackRewardVo comeBackRewardVo;
    private RewardNoRedBagDialog comeBackDialog;
    private FragmentActivity activity;
    /**
     * Background timestamp in milliseconds read from preferences; isShowComeBackDialog measures
     * elapsed time from it.
     */
    private long lastTime = 0;
    private OnComeBackCallBack onComeBackCallBack;
    private WebView webView;
    /**
     * Handles dialog and ad events; each path either closes the dialog, hands control on through
     * toNextAction, or starts login.
     */
    private RewardNoRedBagDialog.OnCallBack onCallBack = new RewardNoRedBagDialog.OnCallBack() {
        @Override
        public void adCallBack(String adPlaceId, boolean isAdClose, boolean isAdRewardVerify, boolean isError) {
            if (UserManager.INSTANCE.isLogin()) {
                if (!activity.isFinishing()) {
                    // A closed ad with a verified reward, or an ad error, closes the dialog and
                    // posts type 2; a close without verification only moves on.
                    if ((isAdClose && isAdRewardVerify) || isError) {
                        closeDialog();
                        callComeBackInter(2);
                    }else if (isAdClose){
                        if (onComeBackCallBack != null) {
                            onComeBackCallBack.toNextAction();
                        }
                    }
                }
            } else {
                // Request code 9000 is what MainAutoShowDialogManager.onActivityResult checks in
                // order to rerun this flow after a successful login.
                activity.startActivityForResult(new Intent(activity, LoginWxActivity.class), 9000);
            }
        }

        @Override
        public void dismiss(String adPlaceId) {
            closeDialog();
            if (onComeBackCallBack != null) {
                onComeBackCallBack.toNextAction();
            }
        }

        @Override
        public void toLogin() {
            closeDialog();
            activity.startActivity(new Intent(activity, LoginWxActivity.class));
        }
    };
    /**
     * Starts true, so a dialog can be shown before onResume is first called.
     */
    private boolean isResume = true;

    public void showComeBackDialog(FragmentActivity activity) {
        this.activity = activity;
        //获取当天的日期
        String dateStr = DateUtils.formatNow("yyyyMMdd");
        //获取上次应用进入后台的时间
        lastTime = (Long) MultiChannelSharedUtil.getParam(activity.getApplicationContext(), SPKeyConfig.TIME_RECORD_KEY_NAME + dateStr, 0L);
        // Zero means no background time was recorded today, so there is nothing to reward.
        if (lastTime <= 0L) {
            if (onComeBackCallBack != null) {
                onComeBackCallBack.toNextAction();
            }
            return;
        }
        //获取是否判断对话框，默认是false
        Boolean isCheckDialog = (Boolean) MultiChannelSharedUtil.getParam(activity.getApplicationContext(), SPKeyConfig.COMPARE_KEY_NAME + dateStr, false);
        //获取是否需要判断对话框，如果是未登录则先点击登录按钮进行登录，需要重新判断对话框
        if (!isCheckDialog){
            if (onComeBackCallBack != null) {
                onComeBackCallBack.toNextAction();
            }
            return;
        }
        // Clearing the flag only when logged in means later calls today return early, unless the
        // flag is set again.
        if (UserManager.INSTANCE.isLogin()){
            //判断完成后设置为false
            MultiChannelSharedUtil.setParam(activity.getApplicationContext(), SPKeyConfig.COMPARE_KEY_NAME + dateStr, false);
        }

        // Prevents stacking a second dialog while one is visible.
        if (comeBackDialog != null && comeBackDialog.isShowing()) {
            return;
        }
        if (comeBackRewardVo != null) {
            isShowComeBackDialog(true);
        } else {
            callComeBackInter(1);
        }
    }

    /**
     * Type 1 is sent when no config is cached, and type 2 after the reward ad succeeds or fails; a
     * null response returns without calling toNextAction.
     */
    private void callComeBackInter(int type) {
        Map<String, Object> params = new HashMap<>();
        params.put("type", type);
        RetrofitRequest.INSTANCE.sendPostRequest(ApiService.getComeBackConfig, params, new Subscriber<ComeBackRewardVo>() {
            @Override
            public void onResult(ComeBackRewardVo response) {
                if (response == null) {
                    return;
                }
                comeBackRewardVo = response;
                // Type 1 leads to the time check, which offers the dialog with a rewarded ad.
                if (response.getType() == 1) {
                    isShowComeBackDialog(true);
                } else if (response.getType() == 2) {
                    // Type 2 with positive gold shows the dialog without a reward ad and with an
                    // empty ad place id, then runs updateH5Info(1) in the web page if a WebView
                    // was set.
                    if (response.getGold() > 0) {
                        showComeBackDialogNow(false, "");
                        if (webView != null) {
                            webView.loadUrl("javascript:updateH5Info(1)");
                        }
                    } else {
                        if (onComeBackCallBack != null) {
                            onComeBackCallBack.toNextAction();
                        }
                    }
                }
            }

            @Override
            public void onAfterFailure(int code, String msg) {
                // A failed request still hands control on, so the caller's chain continues.
                super.onAfterFailure(code, msg);
                if (onComeBackCallBack != null) {
                    onComeBackCallBack.toNextAction();
                }
            }
        });
    }

    private void isShowComeBackDialog(boolean isRv) {
        // Example: if the app was backgrounded 300 000 ms ago this gives 300 seconds; with
        // getSecond() of 180 the dialog shows, and with exactly 300 it does not, since the test is
        // strictly greater.
        int currentTime = (int) ((System.currentTimeMillis() - lastTime) / 1000);
        PLog.pi("距离上次应用进入后台的时间: " + currentTime + "秒");
        if (currentTime > comeBackRewardVo.getSecond()) {
            showComeBackDialogNow(isRv, AppAdManger.Companion.getInstance().getAdPlaceId(AppAdService.INSTANCE.getFARM_HOME_COME_BACK_DIALOG_HAPPY_GET()));
        } else {
            if (onComeBackCallBack != null) {
                onComeBackCallBack.toNextAction();
            }
        }
    }

    private void showComeBackDialogNow(boolean isRv, String adPlaceId) {
        if (comeBackDialog != null && comeBackDialog.isShowing()) {
            return;
        }
        // Clears a leftover dialog that is no longer visible, and its callback, before a new one
        // is built.
        closeDialog();
        if (activity.isFinishing()) {
            return;
        }
        // isRv is true on the type-1 route and false on the type-2 route.
        comeBackDialog = new RewardNoRedBagDialog(activity,"离线奖励", RewardType.REWARD_GOLD, comeBackRewardVo.getGold(), isRv, "", adPlaceId,"");
        comeBackDialog.setOnCallBack(onCallBack);
        // While stopped, the dialog is created and kept but not shown; onResume only sets the flag
        // and does not show it.
        if (!activity.isFinishing() && isResume) {
            comeBackDialog.show();
        }
    }

    /**
     * activity onResume里调用
     */
    public void onResume() {
        isResume = true;
    }

    /**
     * activity onStop里调用
     */
    public void onStop() {
        isResume = false;
    }

    /**
     * activity onDestroy里调用
     */
    public void onDestroy() {
        isResume = false;
        closeDialog();
    }

    /**
     * Detaching the callback keeps events from the dismissed dialog from reaching this manager.
     */
    private void closeDialog() {
        if (comeBackDialog != null) {
            comeBackDialog.dismiss();
            comeBackDialog.setOnCallBack(null);
            comeBackDialog = null;
        }
    }

    public void setOnComeBackCallBack(OnComeBackCallBack onComeBackCallBack) {
        this.onComeBackCallBack = onComeBackCallBack;
    }

    /**
     * Used only in the type-2 branch, to tell the page that the reward was granted.
     */
    public void setWebView(WebView webView) {
        this.webView = webView;
    }

    /**
     * Called whenever the flow ends without a dialog, the dialog is dismissed, or an ad closes
     * without a verified reward.
     */
    public interface OnComeBackCallBack {
        void toNextAction();
    }
}
