/*
 * Runs the main page's automatic dialogs in a fixed order: an update check first, then the
 * offline-reward flow. showDialog requests update info. A higher server versionCode shows
 * UpdateConfirmDialog, and its dismissal starts the come-back flow; otherwise, or when the request
 * fails, the come-back flow starts at once. Download progress arrives as broadcasts once
 * registerUpdateReceiver has run, and it drives the update dialog, which ends in an APK install.
 * onResume, onStop and onDestroy forward to the owned ComeBackDialogManager, and onDestroy also
 * unregisters the receiver, so registerUpdateReceiver must have been called before it.
 */
package com.lorsalin.farmgame.manager;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.lorsalin.farmgame.api.ApiService;
import com.lorsalin.module_base.retrofit.RetrofitRequest;
import com.lorsalin.module_base.retrofit.Subscriber;
import com.lorsalin.module_base.utils.DeviceUtils;
import com.lorsalin.module_base.utils.ToastUtils;
import com.lorsalin.module_login.UserManager;
import com.lorsalin.module_login.ui.dialog.UpdateConfirmDialog;
import com.lorsalin.module_login.ui.personal.update.ApkUtils;
import com.lorsalin.module_login.ui.personal.update.DownloadService;
import com.lorsalin.module_login.ui.personal.update.UpdateConstants;
import com.lorsalin.module_login.ui.personal.vo.UpdateVo;
import com.tencent.smtt.sdk.WebView;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 主页面自动弹出对话框管理类
 */
public class MainAutoShowDialogManager {
    private FragmentActivity activity;
    /**
     * Created in the constructor and owned by this manager, which forwards lifecycle and WebView
     * calls to it.
     */
    private final ComeBackDialogManager comeBackDialogManager;

    //更新app提示框实例
    private UpdateConfirmDialog updateDialog;

    public MainAutoShowDialogManager(FragmentActivity activity) {
        this.activity = activity;
        comeBackDialogManager = new ComeBackDialogManager();
    }

    //各种对话框弹出规则
    public void showDialog() {
        // Without a live activity, neither the update check nor the come-back flow starts.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        checkUpdate();
    }

    //检查是否更新
    private void checkUpdate() {
        Map<String, Object> params = new HashMap<>();
        params.put("deviceId", DeviceUtils.getDeviceIMEI(activity.getApplicationContext()));
        RetrofitRequest.INSTANCE.sendGetRequest(ApiService.checkUpdate, params, new Subscriber<UpdateVo>() {
            @Override
            public void onResult(UpdateVo response) {
                showUpdateDialog(response);
            }

            @Override
            public void onAfterFailure(int code, String msg) {
                super.onAfterFailure(code, msg);
                // A failed check shows the error message and still continues to the come-back
                // flow, so the chain does not stop.
                ToastUtils.show(msg);
                showComeBackDialog();
            }
        });
    }

    private void showUpdateDialog(UpdateVo response) {
        try {
            // An earlier dialog is closed before the new response is evaluated.
            if (updateDialog != null) {
                updateDialog.dismiss();
                updateDialog = null;
            }
            // Example: a server versionCode of 12 against an installed 11 shows the dialog; 11
            // against 11, or a null response, goes straight to the come-back flow.
            if (response != null && response.getVersionCode() > DeviceUtils.getCurrentVersionCode(activity.getApplication())) {
                updateDialog = new UpdateConfirmDialog(activity, response);
                updateDialog.setOnUpdateClickListener(onUpdateClickListener);
                // The come-back flow runs only after this dialog is dismissed, which keeps the two
                // dialogs from overlapping.
                updateDialog.setOnDismissListener(onUpdateDismissListener);
                if (!activity.isFinishing()) {
                    updateDialog.show();
                }
            } else {
                showComeBackDialog();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 安装apk
     */
    private void installAPk(String filePath) {
        // A null or empty path from the broadcast is ignored.
        if (TextUtils.isEmpty(filePath)) {
            return;
        }
        ApkUtils.installAPk(activity, new File(filePath));
    }

    //离线奖励弹窗
    private void showComeBackDialog() {
        // The listener is attached after showComeBackDialog returns, so early exits during this
        // call find whatever listener was set before (none on the first call); the listener
        // attached here does nothing.
        comeBackDialogManager.showComeBackDialog(activity);
        comeBackDialogManager.setOnComeBackCallBack(new ComeBackDialogManager.OnComeBackCallBack() {
            @Override
            public void toNextAction() {
            }
        });
    }

    //注册下载监听广播
    public void registerUpdateReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(UpdateConstants.ACTION_DOWNLOAD);
        filter.addAction(UpdateConstants.ACTION_DOWNLOAD_SILENT);
        // RECEIVER_NOT_EXPORTED keeps broadcasts from other apps away from this receiver.
        ContextCompat.registerReceiver(activity, broadcastReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    //应用进入前台
    public void onResume() {
        comeBackDialogManager.onResume();
    }

    //应用进入后台
    public void onStop() {
        comeBackDialogManager.onStop();
    }


    //应用销毁
    public void onDestroy() {
        // Throws IllegalArgumentException if registerUpdateReceiver was never called, because the
        // receiver would not be registered.
        activity.unregisterReceiver(broadcastReceiver);
        if (updateDialog != null) {
            updateDialog.dismiss();
            updateDialog = null;
        }
        comeBackDialogManager.onDestroy();
    }

    //登录反馈
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful login under code 9000, the code ComeBackDialogManager uses when the ad
        // callback finds the user logged out, restarts the come-back flow.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 9000 && UserManager.INSTANCE.isLogin()) {
                showComeBackDialog();
            }
        }
    }

    public ComeBackDialogManager getComeBackDialogManager(){
        return comeBackDialogManager;
    }

    public void setWebView(WebView webView){
        comeBackDialogManager.setWebView(webView);
    }

    //更新对话框监听
    private UpdateConfirmDialog.OnUpdateClickListener onUpdateClickListener = new UpdateConfirmDialog.OnUpdateClickListener() {
        @Override
        public void doUpdate(UpdateVo response) {
            try {
                // 通知service处理
                Intent intent = new Intent(activity.getApplicationContext(), DownloadService.class);
                intent.putExtra("downloadUrl", response.getDownloadUrl());
                intent.putExtra("forceUpdate", response.getForceUpdate());
                activity.startService(intent);
            } catch (Exception e) {
                // 打开网页下载
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse(response.getDownloadUrl());
                intent.setData(content_url);
                activity.startActivity(intent);
            }
            // With forceUpdate 0 the dialog is closed, which through onUpdateDismissListener
            // starts the come-back flow; otherwise it stays open to show progress.
            if (response.getForceUpdate() == 0) {
                updateDialog.dismiss();
            } else {
                ToastUtils.showLong("新版本下载中...");
            }
        }

        @Override
        public void doCancel(int type) {
            // Cancelling only shows a toast; nothing here closes the dialog.
            ToastUtils.showLong("现有版本已不可用，请更新到最新版！");
        }
    };

    //更新对话框关闭回调
    private DialogInterface.OnDismissListener onUpdateDismissListener = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
            // Every dismissal of the update dialog leads to the come-back flow.
            showComeBackDialog();
        }
    };

    //更新广播
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, final Intent intent) {
            // Dialog updates are posted to the activity's UI thread.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (UpdateConstants.ACTION_DOWNLOAD.equals(intent.getAction())) {
                        // Defaults to 0 when the extra is absent; -1 means done and triggers the
                        // install, -2 means failure, and any other value is passed on as progress.
                        int progress = intent.getIntExtra("curProgress", 0);
                        // Progress broadcasts are dropped while no update dialog is showing.
                        if (updateDialog != null && updateDialog.isShowing()) {
                            if (progress == -1) {
                                updateDialog.updateComplete();
                                installAPk(intent.getStringExtra("apkFile"));
                            } else if (progress == -2) {
                                updateDialog.updateFail();
                            } else {
                                updateDialog.updateProgress(progress);
                            }
                        }
                    } else if (UpdateConstants.ACTION_DOWNLOAD_SILENT.equals(intent.getAction())) {
                        UpdateVo response = (UpdateVo) intent.getSerializableExtra("updateVo");
                        String filePath = intent.getStringExtra("apkFile");
                        // A visible dialog receives the downloaded file path; otherwise a new
                        // dialog is built with it, and it gets no update or dismiss listener, so
                        // closing it does not start the come-back flow.
                        if (updateDialog != null && updateDialog.isShowing()) {
                            updateDialog.updateSilent(filePath);
                        } else {
                            updateDialog = new UpdateConfirmDialog(activity, response, filePath);
                            if (!activity.isFinishing()) {
                                updateDialog.show();
                            }
                        }
                    }
                }
            });
        }
    };
}
