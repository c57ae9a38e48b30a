/*
 * Shows the personal center for a logged-in user: profile header, sound and notification switches,
 * cache clearing, agreement pages, account deletion, login or logout, and app updates. onCreate
 * exits at once when no user is logged in. Otherwise it registers a receiver for download-progress
 * broadcasts, reads the cached user, wires the views in initListener and starts an update check.
 * The check's result goes to showUpdateTips, which may open an UpdateConfirmDialog. That dialog's
 * doUpdate starts DownloadService, whose broadcasts come back to the receiver and drive the same
 * dialog up to installation; onDestroy unregisters the receiver and dismisses the dialog.
 */
package com.lorsalin.farmgame.ui.mine;

import android.content.BroadcastReceiver;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.request.RequestOptions;
import com.bytedance.applog.AppLog;
import com.gyf.immersionbar.ImmersionBar;
import com.lorsalin.farmgame.GameApplication;
import com.lorsalin.farmgame.R;
import com.lorsalin.farmgame.notify.NotifycationUtil;
import com.lorsalin.module_base.BaseManager;
import com.lorsalin.module_base.BusManager;
import com.lorsalin.module_base.base.BaseActivity;
import com.lorsalin.module_base.burypoint.BuryingPointConstantUtils;
import com.lorsalin.module_base.burypoint.BuryingPointParameter;
import com.lorsalin.module_base.burypoint.BusyPageQuery;
import com.lorsalin.module_base.retrofit.Subscriber;
import com.lorsalin.module_base.ui.CommonWebViewActivity;
import com.lorsalin.module_base.utils.DataCleanManager;
import com.lorsalin.module_base.utils.DeviceUtils;
import com.lorsalin.module_base.utils.ToastUtils;
import com.lorsalin.module_base.utils.glide.GlideLoadUtils;
import com.lorsalin.module_base.view.CustomTitleView;
import com.lorsalin.module_login.UserManager;
import com.lorsalin.module_login.net.personal.PersonalNet;
import com.lorsalin.module_login.ui.dialog.CustomConfirmDialog;
import com.lorsalin.module_login.ui.dialog.UpdateConfirmDialog;
import com.lorsalin.module_login.ui.login.LoginWxActivity;
import com.lorsalin.module_login.ui.login.vo.UserVo;
import com.lorsalin.module_login.ui.personal.UserInfoEditActivity;
import com.lorsalin.module_login.ui.personal.config.AudioManager;
import com.lorsalin.module_login.ui.personal.update.ApkUtils;
import com.lorsalin.module_login.ui.personal.update.DownloadService;
import com.lorsalin.module_login.ui.personal.vo.UpdateVo;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click listener for every settings row and as the callback target of the update
 * dialog, so both flows share the dialog field.
 */
public class PersonalActivity extends BaseActivity implements View.OnClickListener, UpdateConfirmDialog.OnUpdateClickListener {
    private ImageView iv_user_head;
    private TextView tv_user_name;
    private TextView tv_user_id;
    private TextView tv_invitation_code;
    private UserVo userVo;
    private View v_red_point;
    private TextView tv_find_new_version;
    private TextView tv_login_out;                  //退出登录按钮
    private CustomConfirmDialog logoutDialog;      //退出登录提示弹框
    /**
     * Starts false so the automatic check from onCreate stays quiet about a non-forced update or
     * an up-to-date app, then flips to true. Tapping the version row sets it to true before
     * checking, so a manual check always reports its result.
     */
    private boolean firstIsShowUpdate = false;//第一次不弹窗， 之后都弹窗
    private Switch setting_audio;                   //声音开关
    private Switch setting_notify;
    private TextView setting_info_print;
    private ClipboardManager clip;
    /**
     * Counts taps on the version label. Once ten taps have been counted, the next tap shows the
     * info panel and resets the count.
     */
    private int hitCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal);
        initTitleBar();
        if (!UserManager.INSTANCE.isLogin()) {
            ToastUtils.show("请先登录");
            finish();
            // Nothing gets registered, so onDestroy has nothing to unregister
            broadcastReceiver = null;
            return;
        }
        // The clipboard service is fetched once here; both copy handlers fetch it again if it is
        // still null.
        clip = (ClipboardManager) this.getSystemService(CLIPBOARD_SERVICE);

        IntentFilter intentFilter;
        intentFilter = new IntentFilter();
        intentFilter.addAction("com.lorsalin.framgame.DOWNLOAD_APK");
        // On API 33 and later the platform call takes the not-exported flag directly. Older
        // releases go through ContextCompat, so on every release only broadcasts from this app
        // reach the receiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(broadcastReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            ContextCompat.registerReceiver(this, broadcastReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
        }

        CustomTitleView title = findViewById(R.id.title);
        title.setTitle("个人中心");

        // Must be read before initListener, because initListener renders this user into the header
        // views.
        userVo = UserManager.INSTANCE.getUserInfo();
        initListener();
        loadData();
        testMethod();
    }

    @Override
    protected void initTitleBar() {
        // Reuses the bar from the base activity when it already exists, and only creates a new one
        // otherwise.
        ImmersionBar immersionBar = getImmersionBar();
        if (immersionBar == null) {
            immersionBar = ImmersionBar.with(this);
        }
        immersionBar.statusBarColor(R.color.person_status_bar_color)              //状态栏颜色
                .navigationBarColor(R.color.person_status_bar_color)
                .statusBarDarkFont(true)
                .navigationBarDarkIcon(true)
                .autoDarkModeEnable(true)
                .autoStatusBarDarkModeEnable(true, 0.2f)
                .autoNavigationBarDarkModeEnable(true, 0.2f)
                .fitsSystemWindows(true)           //解决状态栏和布局重叠问题
                .init();
    }

    @Override
    protected void initListener() {
        setting_info_print = findViewById(R.id.setting_info_print);
        findViewById(R.id.rl_to_person_center).setOnClickListener(this);
        findViewById(R.id.rl_clear_cache).setOnClickListener(this);
        findViewById(R.id.rl_user_agreement).setOnClickListener(this);
        findViewById(R.id.rl_user_privacy).setOnClickListener(this);
        findViewById(R.id.rl_del_account).setOnClickListener(this);
        findViewById(R.id.rl_current_version).setOnClickListener(this);
        findViewById(R.id.ll_invitation_code).setOnClickListener(this);
        findViewById(R.id.tv_act_setting_version).setOnClickListener(this);
        tv_login_out = findViewById(R.id.tv_login_out);
        tv_login_out.setOnClickListener(this);
        iv_user_head = findViewById(R.id.iv_user_head);
        tv_user_name = findViewById(R.id.tv_user_name);
        tv_user_id = findViewById(R.id.tv_user_id);
        tv_invitation_code = findViewById(R.id.tv_invitation_code);
        v_red_point = findViewById(R.id.v_red_point);
        TextView tv_current_version = findViewById(R.id.tv_current_version);
        tv_current_version.setText(DeviceUtils.getCurrentVersionName(getApplication()));
        tv_find_new_version = findViewById(R.id.tv_find_new_version);
        tv_find_new_version.setVisibility(View.GONE);
        // Runs after the header views above have been looked up, since it writes into them.
        setUserDate2UI(userVo);

        setting_audio = findViewById(R.id.setting_audio);
        // The switch starts from the stored audio state, and each toggle is written straight back
        // through AudioManager.
        setting_audio.setChecked(AudioManager.INSTANCE.isAudioOpen());
        setting_audio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                AudioManager.INSTANCE.switchAudio(isChecked);
            }
        });

        final NotifycationUtil notifycationUtil = new NotifycationUtil(GameApplication.getApplication());
        setting_notify = findViewById(R.id.setting_notify);
        setting_notify.setChecked(notifycationUtil.isNotifyOpen());
        setting_notify.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                notifycationUtil.switchNotify(isChecked);
            }
        });

        // Left-pads the numeric ID to eight characters with the leading digits of "10000000". For
        // example, user_id 1234 has length 4, so the prefix is "1000" and the label shows
        // "ID:10001234". IDs with eight or more digits are shown unchanged.
        String strId = String.valueOf(UserManager.INSTANCE.getUserInfo().user_id);
        int length = strId.length();
        int padLength = 8 - length;
        String prefix = "";
        if (padLength > 0) {
            prefix = "10000000".substring(0,padLength);
        }
        strId = prefix + strId;
        tv_user_id.setText(String.format("ID:%s", strId));
    }

    private void setUserDate2UI(UserVo vo) {
        if (vo != null) {
            GlideLoadUtils.getInstance().glideLoadImg(this, vo.headurl, iv_user_head, new RequestOptions().circleCrop().placeholder(R.mipmap.ic_default_user_headphoto).error(R.mipmap.ic_default_user_headphoto));
            tv_user_name.setText(TextUtils.isEmpty(vo.nickname) ? "" : vo.nickname);
            // The invitation code is placed into a formatted string resource rather than shown on
            // its own.
            tv_invitation_code.setText(getString(R.string.invitation_code_param, vo.invitationCode));
            // A negative if_first_time turns the bottom button into a login button; logout()
            // applies the same test to pick its action.
            if (vo.if_first_time < 0) {
                tv_login_out.setText(getString(R.string.login_text));
            } else {
                tv_login_out.setText(getString(R.string.logout_text));
            }
        }
    }

    @Override
    protected void loadData() {
        getNewVersion();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.rl_to_person_center) {
            startActivity(new Intent(this, UserInfoEditActivity.class));
        } else if (id == R.id.rl_clear_cache) {
            clearCache();
        } else if (id == R.id.rl_user_agreement) {
            jumpWebActivity(UserManager.INSTANCE.getUserAgreement(), "用户协议");
        } else if (id == R.id.rl_user_privacy) {
            jumpWebActivity(UserManager.INSTANCE.getUserPrivacy(), "隐私政策");
        } else if (id == R.id.rl_del_account) {
            startActivity(new Intent(this, DelAccountActivity.class));
        } else if (id == R.id.rl_current_version) {
            // Setting the flag first makes this manual check show either the dialog or the
            // "already latest" toast.
            firstIsShowUpdate = true;
            getNewVersion();
        } else if (id == R.id.tv_login_out) {
            logout();
        } else if (id == R.id.ll_invitation_code) {
            copyInvitation();
        } else if (id == R.id.tv_act_setting_version) {
            // On the tap after ten counted taps, reveals a panel and fills it with the tracking
            // parameters plus the WeChat id and token. Every other tap hides the panel and adds
            // one to the count.
            if (hitCount >= 10 && hitCount < 15) {
                setting_info_print.setVisibility(View.VISIBLE);
                hitCount = 0;
                try {
                    JSONObject jsonObject = BuryingPointParameter.Companion.getInstance().getOpenApkParameter(PersonalActivity.this);
                    jsonObject = BuryingPointParameter.Companion.getInstance().putCommonParameter(this, jsonObject, BusyPageQuery.INSTANCE.queryPage(this.getClass()), "", "");

                    jsonObject.put("weixin", ""+UserManager.INSTANCE.getUserInfo().weixinId);
                    jsonObject.put("token", UserManager.INSTANCE.getToken());

                    // The installed-app lists are removed before the JSON is shown, which keeps
                    // the printed text short.
                    jsonObject.remove("appList");
                    jsonObject.remove("appListName");
                    setting_info_print.setText(jsonObject.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                setting_info_print.setVisibility(View.GONE);
                hitCount++;
            }
        }
    }

    /**
     * 复制邀请码
     */
    private void copyInvitation() {
        if (clip == null) {
            clip = (ClipboardManager) this.getSystemService(CLIPBOARD_SERVICE);
        }
        if (clip != null) {
            // Copies the code from the user read in onCreate.
            clip.setText(userVo.invitationCode);
            ToastUtils.show("复制成功");
        }
    }

    /**
     * 退出登录
     */
    private void logout() {
        // Same test as in setUserDate2UI: a negative value opens the WeChat login screen instead
        // of asking to log out.
        if (userVo.if_first_time < 0) {
            startActivityForResult(new Intent(this, LoginWxActivity.class), 0);
        } else {
            showLogoutDialog();
        }
    }

    private void showLogoutDialog() {
        try {
            // The confirm dialog is built on first use and reused afterwards, so the listener is
            // attached only once.
            if (logoutDialog == null) {
                logoutDialog = new CustomConfirmDialog(this, "是否退出登录？", "确定", "取消");
                logoutDialog.setClickListener(new CustomConfirmDialog.ClickListenerInterface() {
                    @Override
                    public void doConfirm() {
                        callLogout();
                    }

                    @Override
                    public void doCancel() {
                        hideLogoutDialog();
                    }
                });
            }
            logoutDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void callLogout() {
        PersonalNet.logout(new Subscriber<UserVo>() {
            @Override
            public void onResult(UserVo user) {
                ToastUtils.show("退出成功！");
                // Clears the analytics user id so that later events are no longer tied to the old
                // account.
                AppLog.setUserUniqueID("");
                BuryingPointConstantUtils.INSTANCE.userLogoutEvent();
                setResult(RESULT_OK);
                hideLogoutDialog();
                // Stores the user object returned by the logout call as the current user info,
                // then asks the H5 pages to refresh everything.
                UserManager.INSTANCE.saveUserInfo(user);
                BusManager.INSTANCE.updateH5Info(BusManager.CODE_REFRESH_ALL);
                // Opens the login screen before finishing, so the user lands there instead of on
                // the previous screen.
                startActivityForResult(new Intent(PersonalActivity.this, LoginWxActivity.class), 0);
                finish();
            }

            @Override
            public void onComplete() {
                // Dismisses the dialog again when the request completes, so it also closes on a
                // path that never reaches onResult.
                super.onComplete();
                hideLogoutDialog();
            }
        });
    }

    private void hideLogoutDialog() {
        try {
            // Skips dismissal once the activity is finishing, for example right after the
            // successful logout above.
            if (isFinishing()) {
                return;
            }
            if (logoutDialog != null) {
                logoutDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void jumpWebActivity(String url, String title) {
        Intent intent = new Intent(this, CommonWebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        startActivity(intent);
    }

    private void clearCache() {
        // Unlike the logout dialog, a fresh dialog is built on every tap and dismissed by either
        // button.
        final CustomConfirmDialog dialog = new CustomConfirmDialog(this, "清除缓存？", "确定", "取消");
        dialog.setClickListener(new CustomConfirmDialog.ClickListenerInterface() {
            @Override
            public void doConfirm() {
                DataCleanManager.clearAllCache(getApplication());
                dialog.dismiss();
                ToastUtils.show("缓存清除成功!");
            }

            @Override
            public void doCancel() {
                dialog.dismiss();
            }
        });
        dialog.show();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null only when onCreate returned early for a logged-out user, in which case nothing was
        // registered.
        if (broadcastReceiver != null) {
            unregisterReceiver(broadcastReceiver);
        }
        // Closes any update dialog still open so that it does not outlive the activity.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * 获取新版本
     */
    private void getNewVersion() {
        // Passes the application context to the network call, while the callback still uses this
        // activity to show dialogs.
        PersonalNet.checkUpdate(getApplicationContext(), new Subscriber<UpdateVo>() {
            @Override
            public void onResult(UpdateVo updateVo) {
                showUpdateTips(updateVo);
            }
        });
    }

    private UpdateConfirmDialog dialog;

    private void showUpdateTips(UpdateVo updateVo) {
        try {
            // Dismisses any previous update dialog, so at most one is open and the field always
            // points to the live one.
            if (dialog != null) {
                dialog.dismiss();
                dialog = null;
            }
            // An up-to-date result stays silent on the automatic first check and only sets the
            // flag. For example, server versionCode 5 against installed 5 on a manual check shows
            // "already latest".
            if (updateVo == null || updateVo.getVersionCode() <= DeviceUtils.getCurrentVersionCode(this)) {
                if (!firstIsShowUpdate) {
                    firstIsShowUpdate = true;
                    return;
                } else {
                    ToastUtils.show("已是最新版本！");
                }
            } else {
                try {

                    // This marks the new version with the red dot and the "new version" label.
                    if (updateVo.getVersionCode() > DeviceUtils.getCurrentVersionCode(getApplicationContext())) {
                        if (v_red_point != null) {
                            v_red_point.setVisibility(View.VISIBLE);
                        }
                        if (tv_find_new_version != null) {
                            tv_find_new_version.setVisibility(View.VISIBLE);
                        }
                    } else {
                        if (v_red_point != null) {
                            v_red_point.setVisibility(View.GONE);
                        }
                        if (tv_find_new_version != null) {
                            tv_find_new_version.setVisibility(View.GONE);
                        }
                    }
                    // A non-forced update on the automatic first check only shows the markers; a
                    // forced update (non-zero) opens the dialog even on that first check.
                    if (updateVo.getForceUpdate() == 0 && !firstIsShowUpdate) {
                        firstIsShowUpdate = true;
                        return;
                    }
                    dialog = new UpdateConfirmDialog(this, updateVo);
                    dialog.setOnUpdateClickListener(this);
                    dialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void doUpdate(UpdateVo updateVo) {
        try {
            // Hands the download URL and force flag to DownloadService, which reports progress
            // back through the broadcast action registered in onCreate.
            Intent intent = new Intent(getApplicationContext(), DownloadService.class);
            intent.putExtra("downloadUrl", updateVo.getDownloadUrl());
            intent.putExtra("forceUpdate", updateVo.getForceUpdate());
            startService(intent);
        } catch (Exception e) {
            // If the service cannot be started, opens the download URL with a VIEW intent instead.
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri content_url = Uri.parse(updateVo.getDownloadUrl());
            intent.setData(content_url);
            startActivity(intent);
        }
        // A non-forced dialog is closed after the download starts. A forced one stays open with a
        // toast, so progress broadcasts can keep updating it.
        if (updateVo.getForceUpdate() == 0) {
            dialog.dismiss();
        } else {
            ToastUtils.showLong("新版本下载中...");
        }
    }

    @Override
    public void doCancel(int force) {
        // Whatever the force value, this only shows a toast saying that the current version can no
        // longer be used.
        ToastUtils.show("现有版本已不可用，请更新到最新版！");
    }

    /**
     * Receives progress from DownloadService: a normal value updates the bar, -1 finishes and
     * installs, and -2 marks a failure.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.lorsalin.framgame.DOWNLOAD_APK".equals(action)) {
                int curProgress = intent.getIntExtra("curProgress", 0);
                // Progress is applied only while the update dialog is showing. After a non-forced
                // dialog has been dismissed, these broadcasts, including completion and its
                // install step, are ignored here.
                if (dialog != null && dialog.isShowing()) {
                    // -1 marks a finished download
                    if (curProgress == -1) {
                        dialog.updateComplete();
                        String apkPath = intent.getStringExtra("apkFile");
                        installAPk(apkPath);
                    } else if (curProgress == -2) {
                        dialog.updateFail();
                    } else {
                        dialog.updateProgress(curProgress);
                    }
                }
            }
        }
    };

    private void installAPk(String apkFile) {
        // An empty or missing path from the broadcast skips installation.
        if (!TextUtils.isEmpty(apkFile)) {
            ApkUtils.installAPk(this, new File(apkFile));
        }
    }

    private void testMethod() {
        // The test panel is built only when BaseManager reports a debug build; otherwise it keeps
        // its layout visibility.
        if (BaseManager.INSTANCE.isDebug()) {
            findViewById(R.id.ll_test).setVisibility(View.VISIBLE);
            TextView tv_test = findViewById(R.id.tv_test);
            // The user id shows 0 when no user info is stored; tapping the text copies the whole
            // block.
            tv_test.setText("点击复制以下所有内容: " +
                    "\ntoken: " + UserManager.INSTANCE.getToken() +
                    ", \nuserId: " + (UserManager.INSTANCE.getUserInfo() != null ? UserManager.INSTANCE.getUserInfo().user_id : 0) +
                    ", \nisLogin: " + UserManager.INSTANCE.isLogin());
            tv_test.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clip == null) {
                        clip = (ClipboardManager) PersonalActivity.this.getSystemService(CLIPBOARD_SERVICE);
                    }
                    if (clip != null) {
                        clip.setText(((TextView) v).getText());
                        ToastUtils.showCenterToastShort("复制成功");
                    }
                }
            });
            findViewById(R.id.tv_jump1).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    // Opens a screen by its class name string, so the compiler does not check that
                    // the class exists.
                    intent.setClassName(PersonalActivity.this, "com.lorsalin.farmgame.TestActivity");
                    startActivity(intent);
                }
            });
            findViewById(R.id.tv_jump2).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            findViewById(R.id.tv_jump3).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    // Same kind of lookup, but it passes the package name instead of a Context.
                    intent.setClassName(PersonalActivity.this.getPackageName(), "com.lorsalin.farmgame.ChangeUrlActivity");
                    startActivity(intent);
                }
            });
        }
    }
}
