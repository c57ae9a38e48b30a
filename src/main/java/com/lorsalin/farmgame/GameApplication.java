/*
 * Sets up the app process: it records the single application instance, starts JLibrary early on
 * newer Android, and in the main process registers activity lifecycle tracking and starts the X5
 * web core. The lifecycle callbacks count started activities, so the count leaving zero marks a
 * return to the foreground and falling back to zero marks a move to the background. On each move
 * to the background a timestamp and a flag are saved under keys that carry the current day.
 * BaseConstants.init runs in every process, after the static instance is set, because its
 * callbacks return that instance.
 */
package com.lorsalin.farmgame;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.multidex.MultiDexApplication;

import anet.channel.util.Utils;

import com.bun.miitmdid.core.JLibrary;
import com.lorsalin.farmgame.config.BaseConstants;
import com.lorsalin.module_base.BusManager;
import com.lorsalin.module_base.config.SPKeyConfig;
import com.lorsalin.module_base.manager.AppPageManager;
import com.lorsalin.module_base.utils.DateUtils;
import com.lorsalin.module_base.utils.LogUtils;
import com.lorsalin.module_base.utils.MultiChannelSharedUtil;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.TbsListener;
import com.tencent.smtt.sdk.TbsShareManager;

import java.util.HashMap;

public class GameApplication extends MultiDexApplication {
    //是否是应用进来后的第一次加载application
    private boolean isApplicationCreate = true;
    private String TAG="GameApplication";
    /**
     * Set in onCreate before BaseConstants.init, so getApplication returns null for any caller
     * that runs before onCreate.
     */
    private  static  GameApplication application;
    public static GameApplication getApplication() {
        return application;
    }

    /**
     * Number of activities between onActivityStarted and onActivityStopped; for example A started
     * (1), B started (2), A stopped (1) keeps the app in the foreground, and only a drop to 0
     * counts as leaving it.
     */
    private  int activityAount;

    public void onCreate() {
        super.onCreate();
        application=this;
        isApplicationCreate = true;
        // Lifecycle tracking and X5 setup run only in the main process; other processes of the app
        // skip both.
        if (isMainProgress()){
            registerActivityLifecycleCallbacks(activityLifecycleCallbacks);
            initX5();
        }
        BaseConstants.init();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        //适配android 10 oaid
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            //初始化放在attachBaseContext方法中执行
            try {
                // Exceptions are caught and logged, so a failure here does not stop the
                // application from starting.
                JLibrary.InitEntry(base);
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.e(TAG, "JLibrary 初始化报错 info:" + e.toString());
            }
        }
    }

    private void initX5() {
        // The settings map is handed to QbSdk before initX5Environment, so the core starts with
        // these options.
        HashMap map = new HashMap();
        map.put("use_speedy_classloader", true);
        map.put("use_dexloader_service", true);
        QbSdk.initTbsSettings(map);
        QbSdk.setDownloadWithoutWifi(true);
        QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {
            @Override
            public void onCoreInitFinished() {
                 LogUtils.d("XX5", "onCoreInitFinished");
            }

            @Override
            public void onViewInitFinished(boolean b) {
                LogUtils.d("XX5", "=====true表示x5内核加载成功======onViewInitFinished is " + b);
            }
        };
        QbSdk.setTbsListener(new TbsListener() {
            @Override
            public void onDownloadFinish(int i) {
                LogUtils.d("XX5", "onDownloadFinish i:" + i);
            }

            @Override
            public void onInstallFinish(int i) {
                LogUtils.d("XX5", "onInstallFinish i:" + i);
                // After an install that reports code 232, the X5 core is forced on for this app
                // and pre-initialisation runs again with the same callback.
                if (i == 232) {
                    TbsShareManager.forceToLoadX5ForThirdApp(getApplicationContext(), true);
                    QbSdk.preInit(getApplicationContext(), cb);
                }
            }

            @Override
            public void onDownloadProgress(int i) {
                LogUtils.d("XX5", "onDownloadProgress   I:" + i);
            }
        });
        // Uses the static instance, which onCreate sets before calling this method.
        QbSdk.initX5Environment(application, cb);
    }
    public boolean isMainProgress() {
        //获取当前进程名
        String currentProcessName = "";
        String packageName = this.getPackageName();
        currentProcessName = Utils.getProcessName(this, android.os.Process.myPid());
        // Any process whose name differs from the package name, such as a ":remote" one, returns
        // false.
        if (TextUtils.isEmpty(currentProcessName) || packageName.equals(currentProcessName)) {
            //当得到当前进程名为空(null)或""时，没法区分主子进程，就统一按主进程处理
            return true;
        }
        return false;
    }
    /**
     * 判断application是否第一次create
     *
     * @return
     */
    public boolean isApplicationCreate() {
        return isApplicationCreate;
    }

    /**
     * 设置 applicationCreate
     * @param applicationCreate
     */
    public void setApplicationCreate(boolean applicationCreate) {
        this.isApplicationCreate = applicationCreate;
    }
    /**
     * 全局监听每一个页面onActivityStarted来判断app从前台切换到后台
     */
    Application.ActivityLifecycleCallbacks activityLifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            AppPageManager.getInstance().addActivity(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
            // Only the first start after the count was zero signals a return to the foreground.
            if (activityAount==0){
                BusManager.INSTANCE.back2Game();
            }
            activityAount++;
        }

        @Override
        public void onActivityResumed(Activity activity) {
            //设置当前页面
             AppPageManager.getInstance().setVisibleTopActivity(activity);
        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {
            activityAount--;
            if (activityAount==0){
                BusManager.INSTANCE.game2Back();
                // Each key gets the day as an eight-digit yyyyMMdd suffix, so every day has its
                // own timestamp and flag entry, and a later move to the background on the same day
                // overwrites them.
                String dateStr= DateUtils.formatNow("yyyyMMdd");
                MultiChannelSharedUtil.setParam(application,SPKeyConfig.TIME_RECORD_KEY_NAME+dateStr,System.currentTimeMillis());
                MultiChannelSharedUtil.setParam(application,SPKeyConfig.COMPARE_KEY_NAME+dateStr,true);
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            // Hands the destroyed activity to AppPageManager, pairing with the addActivity call in
            // onActivityCreated.
            AppPageManager.getInstance().finishActivity(activity);
        }
    };

    /**
     * app退出
     */
    public void exitApp() {
        AppPageManager.getInstance().AppExit(getApplication(), false);
    }
}
