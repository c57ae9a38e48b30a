/*
 * Runs the daily sign-in flow from the cached user info. A user with if_first_time below zero gets
 * a login toast, a nonzero status gets the forbidden dialog, and a user already signed in gets a
 * toast. Otherwise signIn fetches the sign-in info and shows a SignInBeforeDialog. That dialog
 * reports back through onSignInCallBack: success marks the cached user as signed in, reports 0 to
 * the caller and shows a reward dialog; failure reports 1; box results pass straight through. The
 * host forwards onResume, onStop and onDestroy so the dialog only appears in the foreground and is
 * dismissed on teardown.
 */
package com.lorsalin.module_login.ui.signin;

import androidx.fragment.app.FragmentActivity;

import com.lorsalin.module_base.dialog.RewardRedBagDialog;
import com.lorsalin.module_base.dialog.ShowProgressDialog;
import com.lorsalin.module_base.dialog.loading.CustomProgressDialog;
import com.lorsalin.module_base.retrofit.Subscriber;
import com.lorsalin.module_base.utils.ToastUtils;
import com.lorsalin.module_login.R;
import com.lorsalin.module_login.UserManager;
import com.lorsalin.module_login.net.personal.PersonalNet;
import com.lorsalin.module_login.ui.dialog.CustomAlertDialog;
import com.lorsalin.module_login.ui.login.vo.UserVo;
import com.lorsalin.module_login.ui.signin.vo.SignInNewObj;
import com.lorsalin.module_login.ui.signin.vo.SignInVo;

import java.util.concurrent.atomic.AtomicBoolean;

public class SignInHelper {

    /**
     * Stored by showSignInDialog and read later by showSignInReward, so showSignInDialog must run
     * before any sign-in callback arrives.
     */
    private FragmentActivity activity;
    private SignInBeforeDialog signInBeforeDialog;
    private CustomProgressDialog progressDialog;
    private SignInResultCallBack signInResultCallBack;
    /**
     * Snapshot taken on each showSignInDialog call; the request's onResult reads award and
     * if_sign_in from this snapshot.
     */
    private UserVo mUserVo;
    //防止点击多次签到
    private AtomicBoolean signInMark = new AtomicBoolean(true);

    /**
     * Attached to every new SignInBeforeDialog built in signIn.
     */
    private SignInBeforeDialog.OnSignInCallBack onSignInCallBack = new SignInBeforeDialog.OnSignInCallBack() {
        @Override
        public void signInOk(SignInVo signInVo) {
            //签到成功
            try {
                // A failing dismiss is only printed, so the saved sign-in state and the reward
                // below still follow.
                if (signInBeforeDialog != null) {
                    signInBeforeDialog.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Setting if_sign_in to 1 and saving it makes the next showSignInDialog take the
            // already-signed-in branch instead of requesting again.
            UserVo userInfo = UserManager.INSTANCE.getUserInfo();
            if (userInfo != null) {
                //更新签到的状态
                userInfo.if_sign_in = 1;
                UserManager.INSTANCE.saveUserInfo(userInfo);
            }

            //弹出签到奖励提示
            showSignInReward(signInVo);
        }

        @Override
        public void signInFail() {
            // 1 is the failure code of SignInResultCallBack.signInResult.
            if (signInResultCallBack != null) {
                signInResultCallBack.signInResult(1);
            }
        }

        @Override
        public void boxRewardResult(int result) {
            if (signInResultCallBack != null) {
                signInResultCallBack.boxRewardResult(result);
            }
        }
    };

    //处于前台
    private boolean isResume = true;

    /**
     * Activity and callback are stored before the null check, so they are replaced even when no
     * user info exists and nothing happens.
     */
    public void showSignInDialog(FragmentActivity activity, SignInResultCallBack signInResultCallBack) {
        mUserVo = UserManager.INSTANCE.getUserInfo();
        this.activity = activity;
        this.signInResultCallBack = signInResultCallBack;
        if (mUserVo == null) {
            return;
        }
        //是否登录
        if (mUserVo.if_first_time >= 0) {
            //是否被封号
            if (mUserVo.status != 0) {
                //被封号拦截
                showForbiddenDialog(activity);
            }else {
                //弹出签到
                if (mUserVo.if_sign_in == 0) {
                    signIn(activity);
                } else {
                    ToastUtils.show("当天不能重复签到");
                }
            }
        }else{
            ToastUtils.show("请先登录");
        }
    }

    /**
     * 获取签到信息并弹出签到弹窗
     */

    private void signIn(FragmentActivity activity) {
        // A dialog already on screen blocks a second one.
        if (signInBeforeDialog != null && signInBeforeDialog.isShowing()) {
            return;
        }
        // Only a caller that finds the flag true goes on; onResult and onAfterFailure each set it
        // back to true, so taps made while a request is in flight are ignored.
        if (signInMark.compareAndSet(true, false)) {
            progressDialog = ShowProgressDialog.showProgressDialog(activity, "正在加载", true);
            PersonalNet.getSignInInfo(new Subscriber<SignInNewObj>() {
                @Override
                public void onResult(SignInNewObj mSignInNewObj) {
                    //取消进度条弹窗
                    ShowProgressDialog.dismissProgressDialog(progressDialog);
                    // A null object or a null or empty sign-in list counts as failure and goes to
                    // the toast branch.
                    if (mSignInNewObj != null && mSignInNewObj.getSignInList()!=null && mSignInNewObj.getSignInList().size() > 0) {
                        String signInDes = "";
                        // The award text becomes the dialog description only while the snapshot's
                        // if_first_time is 0 or more; otherwise it is empty.
                        signInDes = mUserVo.if_first_time >= 0 ? mUserVo.award : "";
                        // A dialog may have appeared while the request was running; the flag is
                        // released and that dialog is kept.
                        if (signInBeforeDialog != null && signInBeforeDialog.isShowing()) {
                            signInMark.set(true);
                            return;
                        }

                        // An old dialog that is not showing is dismissed and dropped; if dismiss
                        // throws, the reference is still cleared.
                        try {
                            if (signInBeforeDialog != null) {
                                signInBeforeDialog.dismiss();
                                signInBeforeDialog = null;
                            }
                        } catch (Exception e) {
                            signInBeforeDialog = null;
                        }

                        signInBeforeDialog = new SignInBeforeDialog(activity, mSignInNewObj, "", signInDes, getClass().getName());
                        signInBeforeDialog.setOnSignInCallBack(onSignInCallBack);
                        //处于前台才显示
                        if (isResume && !activity.isFinishing() && mUserVo.if_sign_in == 0) {
                            signInBeforeDialog.show();
                        }
                    } else {
                        try {
                            if (signInBeforeDialog != null) {
                                signInBeforeDialog.dismiss();
                                signInBeforeDialog = null;
                            }
                        } catch (Exception e) {
                            signInBeforeDialog = null;
                        }
                        ToastUtils.show("签到失败, 请联系客服查询原因");
                    }
                    signInMark.set(true);
                }

                @Override
                public void onAfterFailure(int numberCode, String errorMsg) {
                    // Failure undoes the same state as the empty-list case: progress hidden,
                    // dialog cleared, toast shown, flag released.
                    ShowProgressDialog.dismissProgressDialog(progressDialog);
                    try {
                        if (signInBeforeDialog != null) {
                            signInBeforeDialog.dismiss();
                            signInBeforeDialog = null;
                        }
                    } catch (Exception e) {
                        signInBeforeDialog = null;
                    }
                    ToastUtils.show("签到失败, 请联系客服查询原因");
                    signInMark.set(true);
                }
            });
        }
    }

    private void showSignInReward(SignInVo signInVo) {
        // While the activity is finishing, neither the success code nor the reward dialog is
        // produced, so the caller gets no result.
        if (!activity.isFinishing()) {
            if (signInResultCallBack != null) {
                signInResultCallBack.signInResult(0);
            }
            new RewardRedBagDialog(activity, "签到奖励",
                    signInVo.getAward(),
                    false, "", "").show();
        }
    }

    /**
     * 显示封禁提示弹窗
     */
    private void showForbiddenDialog(FragmentActivity activity) {
        // Title, text and button label come from string resources; confirming only dismisses the
        // alert.
        CustomAlertDialog alertDialog = new CustomAlertDialog(activity, activity.getString(R.string.account_forbidden_title), activity.getString(R.string.account_forbidden_desc), activity.getString(R.string.got_it));
        alertDialog.setClickListener(new CustomAlertDialog.ClickListenerInterface() {
            @Override
            public void doConfirm() {
                alertDialog.dismiss();
            }
        });
        if (!activity.isFinishing()) {
            alertDialog.show();
        }
    }

    /**
     * Dismisses and drops the sign-in dialog; an exception is only printed.
     */
    public void onDestroy() {
        try {
            if (signInBeforeDialog != null) {
                signInBeforeDialog.dismiss();
                signInBeforeDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * isResume starts true, so the dialog can show before the first onResume.
     */
    public void onResume() {
        isResume = true;
    }

    public void onStop() {
        isResume = false;
    }

    /**
     * 签到结果回调
     */
    public interface SignInResultCallBack {
        //签到结果 0:成功 1:失败
        void signInResult(int result);

        //宝箱奖励结果
        void boxRewardResult(int result);
    }

}
