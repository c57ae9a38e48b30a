/*
 * Runs a two-step new user reward flow over a web page and refreshes that page after each payout.
 * Tapping the entry dialog requests a task reward. A positive amount opens a success dialog built
 * from the first text config, whose button plays a reward video, requests the second reward at
 * once or opens the wallet forward page. A paid second reward opens a dialog from the second
 * config. The text config must be set before results arrive, or no success dialog appears; destroy
 * should be called when the host goes away.
 */
package com.lorsalin.farmgame.ui.web;

import android.app.Activity;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.lorsalin.farmgame.jump.FunJumpUtils;
import com.lorsalin.farmgame.jump.JumpConstants;
import com.lorsalin.module_base.dialog.ShowProgressDialog;
import com.lorsalin.module_base.dialog.loading.CustomProgressDialog;
import com.lorsalin.module_base.manager.ad.AppAdManger;
import com.lorsalin.module_base.manager.ad.AppAdService;
import com.lorsalin.module_base.net.BaseModuleNet;
import com.lorsalin.module_base.retrofit.RetrofitRequest;
import com.lorsalin.module_base.retrofit.Subscriber;
import com.lorsalin.module_base.third.listener.abs.OnGetRewardListener;
import com.lorsalin.module_base.utils.SimpleRewardVideoAdUtils;
import com.lorsalin.module_base.vo.TaskRewardVo;
import com.lorsalin.module_login.ui.login.vo.RegisterDialogTextConfigData;
import com.lorsalin.module_login.ui.login.vo.RegisterDialogTextConfigVo;
import com.lorsalin.module_login.ui.login.vo.RegisterLookVideoAdRewardVo;
import com.lorsalin.module_login.view.NewUserRewardDialog;
import com.lorsalin.module_login.view.RegisterOkDialog;
import com.tencent.smtt.sdk.WebView;

public class NewUserRewardManager {

    private FragmentActivity activity;
    private WebView webView;
    /**
     * Shared by both reward requests: each request replaces it with a new loading dialog, and its
     * result, its failure or destroy dismisses whichever one is stored.
     */
    private CustomProgressDialog loadingDialog;
    /**
     * When null, neither success dialog is shown, though the page is still refreshed after each
     * paid reward.
     */
    private RegisterDialogTextConfigData registerDialogData;

    public NewUserRewardManager(FragmentActivity activity,WebView webView) {
        this.activity = activity;
        this.webView = webView;
    }

    /**
     * 注册对话框配置数据
     */
    public void setRegisterDialogTextConfigData(RegisterDialogTextConfigData registerDialogTextConfigData) {
        registerDialogData = registerDialogTextConfigData;
    }

    /**
     * Shows the entry dialog only while the activity is alive; nothing is requested until its
     * click calls getTaskReward.
     */
    public void showNewUserRewardDialog105(){
        if (activity != null && !activity.isFinishing()){
            NewUserRewardDialog dialog = new NewUserRewardDialog(activity);
            dialog.setOnCallBack(new NewUserRewardDialog.OnCallBack() {
                @Override
                public void click() {
                    getTaskReward();
                }
            });
            if (activity != null && !activity.isFinishing()){
                dialog.show();
            }
        }
    }

    /**
     * 领取任务奖励
     */
    private void getTaskReward() {
        if (activity != null && !activity.isFinishing()){
            loadingDialog = ShowProgressDialog.showProgressDialog(activity, "正在加载",true);
            // Task id "301" is sent as is; the amount must be above zero before anything is shown
            // or refreshed.
            BaseModuleNet.getTaskReward("301", new Subscriber<TaskRewardVo>() {
                @Override
                public void onResult(TaskRewardVo taskRewardVo) {
                    ShowProgressDialog.dismissProgressDialog(loadingDialog);
                    if (taskRewardVo !=null && taskRewardVo.getRmb()>0){
                        // The cast drops any fraction, so an amount of 3.7 would be shown as "3".
                        int rmb = (int) taskRewardVo.getRmb();
                        //弹框提示
                        isShowRegisterOkDialog105(String.valueOf(rmb));
                        //更新H5数据
                        updateH5Info();
                    }
                }

                @Override
                public void onAfterFailure(int code,String msg) {
                    super.onAfterFailure(code,msg);
                    // On failure only the loading dialog is closed here; nothing is retried.
                    ShowProgressDialog.dismissProgressDialog(loadingDialog);
                }
            });
        }
    }

    /**
     * 更新H5数据
     */
    private void updateH5Info(){
        if (webView != null){
            // Asks the loaded page to run its updateH5Info(1) script function; after destroy the
            // null web view turns this into a no-op.
            webView.loadUrl("javascript:updateH5Info(1)");
        }
    }

    /**
     * 第一次新手任务奖励框
     */
    private void isShowRegisterOkDialog105(String rmb) {
        if (activity == null || activity.isFinishing()) return;

        if (registerDialogData != null && registerDialogData.registerFirstDialog != null){
            RegisterDialogTextConfigVo registerFirstDialog = registerDialogData.registerFirstDialog;
            // A null or empty jumpType in the config gives 1, which makes the button take the
            // reward path; any other text gives 2, which opens the wallet forward page.
            int jumpType = TextUtils.isEmpty(registerFirstDialog.jumpType)?1:2;
            showRegisterOkDialog(registerFirstDialog.mainTitle,rmb,registerFirstDialog.subTitle,
                    jumpType,registerFirstDialog.buttonTxt);
        }
    }

    //注册奖励弹框
    private void showRegisterOkDialog(String title, String amount, String message,
                                      int jumpType, String buttonText) {
        if (activity == null || activity.isFinishing()) return;
        RegisterOkDialog dialog = new RegisterOkDialog(activity);
        if (registerDialogData != null){
            dialog.setMotivationalVideoShow(registerDialogData.motivationalVideoShow);
        }
        dialog.setData(title,amount,message,jumpType,buttonText);
        dialog.setOnCallBack(registerCallBack);
        if (activity != null && !activity.isFinishing()){
            dialog.show();
        }
    }

    /**
     * Shared by both success dialogs, and the jumpType given to setData comes back here. The first
     * dialog can therefore lead to the second reward, while the second dialog, always built with
     * 2, only leads to the wallet page.
     */
    private RegisterOkDialog.OnCallBack registerCallBack = new RegisterOkDialog.OnCallBack() {
        @Override
        public void btnClick(Activity activity, String regModel, int jumpType) {
            if (jumpType == 1){
                // With the video flag on, the second reward is requested only from the ad listener
                // below; with it off, it is requested right away.
                if (registerDialogData != null && registerDialogData.motivationalVideoShow){
                    SimpleRewardVideoAdUtils.load(activity,
                            AppAdManger.Companion.getInstance().getAdPlaceId(AppAdService.INSTANCE.getFARM_REGISTER_REWARD_DIALOG()),
                            registerGetRewardListener);
                }else {
                    getRegisterLookVideoAdReward();
                }

            }else {
                FunJumpUtils.Companion.jumpActivity(activity,JumpConstants.PAGE_WALLET_FORWARD);
            }
        }

        @Override
        public void dismiss() {
        }
    };
    /**
     * Receives the outcome of the reward video loaded in btnClick and uses the failReward flag to
     * decide whether to ask for the second reward.
     */
    private OnGetRewardListener registerGetRewardListener = new OnGetRewardListener() {
        @Override
        public void getReward(String adId, boolean isAdClose, boolean isAdRewardVerify, boolean isError) {
            // With failReward on, an ad that closed or failed earns the reward even if its reward
            // was not verified; with it off, the ad must close with its reward verified, or fail.
            if (registerDialogData != null && registerDialogData.failReward){
                if (isAdClose || isError){
                    //激励视频看完后，请求服务器给奖励
                    getRegisterLookVideoAdReward();
                }
            }else {
                if ((isAdClose && isAdRewardVerify) || isError){
                    //激励视频看完后，请求服务器给奖励
                    getRegisterLookVideoAdReward();
                }
            }
        }
    };

    /**
     * 新手激励视频福利---领取奖励
     */
    private void getRegisterLookVideoAdReward(){
        if (activity == null || activity.isFinishing()) return;
        loadingDialog = ShowProgressDialog.showProgressDialog(activity, "正在加载",true);
        // Posts with no body; the amount comes back in the response and must be above zero before
        // a dialog or a refresh follows.
        RetrofitRequest.INSTANCE.sendPostRequest("/v1/newRegister/registerSecondReward", null,
                new Subscriber<RegisterLookVideoAdRewardVo>() {
                    @Override
                    public void onResult(RegisterLookVideoAdRewardVo vo) {
                        ShowProgressDialog.dismissProgressDialog(loadingDialog);
                        if (vo !=null && vo.rmb>0){
                            if (registerDialogData != null){
                                if (registerDialogData.registerSecondDialog != null){
                                    // jumpType 2 makes this dialog's button open the wallet page,
                                    // so the reward video cannot be offered again from here.
                                    showRegisterOkDialog(registerDialogData.registerSecondDialog.mainTitle,
                                            String.valueOf(vo.rmb),registerDialogData.registerSecondDialog.subTitle,
                                            2,registerDialogData.registerSecondDialog.buttonTxt);
                                }
                            }
                            //更新H5数据
                            updateH5Info();
                        }
                    }

                    @Override
                    public void onAfterFailure(int code,String msg) {
                        super.onAfterFailure(code,msg);
                        ShowProgressDialog.dismissProgressDialog(loadingDialog);
                    }
                });
    }

    /**
     * Closes any loading dialog and drops the activity and web view, so late network or ad
     * callbacks reach the null checks and do nothing visible.
     */
    public void destroy(){
        ShowProgressDialog.dismissProgressDialog(loadingDialog);
        activity = null;
        webView = null;
    }
}
