/*
 * Runs the launch screen and decides when to hand off to GameActivity. On the first launch it
 * skips the ad and jumps after one second. On later launches it loads a splash ad and posts an
 * 8-second timeout. MyHandler delivers message 1 (splash ended) and message 3 (timeout check).
 * canJump is true only between onResume and onPause, and isSplashFinish remembers a jump that is
 * due, so a finish reached in the background is completed by splashFinish in the next onResume.
 * Page open and close analytics are sent from onResume and onStop, and the app-open event is sent
 * once from the user-init callbacks.
 */
package com.lorsalin.farmgame.ui.splash

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.View
import android.widget.LinearLayout

import androidx.appcompat.app.AppCompatActivity

import com.bytedance.applog.AppLog
import com.emar.sspsdk.ads.SdkSplashAd
import com.emar.sspsdk.bean.AdNativeInfoBean
import com.emar.sspsdk.callback.AdListener
import com.lorsalin.farmgame.GameApplication
import com.lorsalin.farmgame.R
import com.lorsalin.farmgame.notify.NotifycationUtil
import com.lorsalin.module_base.burypoint.BuryingPointConstantUtils
import com.lorsalin.module_base.burypoint.BuryingPointParameter
import com.lorsalin.module_base.burypoint.BusyPageQuery
import com.lorsalin.module_base.manager.AppConfigManager
import com.lorsalin.module_base.manager.AppPageManager
import com.lorsalin.module_base.manager.ad.AppAdManger
import com.lorsalin.module_base.manager.ad.AppAdService
import com.lorsalin.module_base.manager.cheat.AppCheatManager
import com.lorsalin.module_base.utils.CommonSharedUtils
import com.lorsalin.module_base.utils.LogUtils
import com.lorsalin.module_base.utils.ToastUtils
import com.lorsalin.module_login.OnUserInitListener
import com.lorsalin.module_login.UserManager
import com.lorsalin.module_login.ui.login.vo.UserVo

import java.lang.ref.WeakReference
import java.util.UUID

class SplashActivity : AppCompatActivity(){
    val TAG = SplashActivity::class.java.simpleName

    /**
     * Preference key; the read defaults to true, so a fresh install counts as a first open.
     */
    private val IS_FIRST_OPEN = "is_first_open"//是否首次打开

    //开屏广告
    private var splashAd: SdkSplashAd? = null
    /**
     * Stays empty if getAdPlaceId throws, and is still passed to SdkSplashAd.
     */
    private var adPlace=""

    /**
     * Created in onCreate; message 1 goes to handleSplashEnd and message 3 goes to
     * handleAdTimeout.
     */
    var mHandler: MyHandler? = null
    /**
     * goMainPage does nothing while this is false, which is the case after onPause until the next
     * onResume.
     */
    private var canJump=true
    /**
     * Set by ad failure, ad close or timeout; read by splashFinish; reset by goMainPage after it
     * finishes.
     */
    private var isSplashFinish = false
    /**
     * Set by any ad load, show or failure callback; once it is true, the 8-second timeout no
     * longer forces a jump.
     */
    private var isAdResponse = false
    private var isFirstOpen = false
    /**
     * Set in onResume; onStop subtracts it, so a resume at 1000 ms and a stop at 4500 ms give
     * showTime "3500".
     */
    private var showTimeStart: Long = 0
    /**
     * A new value is made on each onResume for logged-in users, and the same value is passed to
     * both pageOpen and pageClose.
     */
    protected var sessionId: String? = null
    protected var showTime: String? = null
    /**
     * Guards appOpenPoint so the app-open event is sent at most once per activity instance.
     */
    private var isRecordAppOpen = false

    /**
     * Runs 8000 ms after the ad load starts, through message 3.
     */
    private fun handleAdTimeout() {
        //广告有返回，不跳转
        if (!isAdResponse) {
            // Marked finished, so a timeout that fires while paused still jumps on resume.
            isSplashFinish = true
            goMainPage()
        }
    }

    /**
     * Handles message 1 by going through splashFinish, so the jump happens only if isSplashFinish
     * is set.
     */
    private fun handleSplashEnd() {
        splashFinish()
    }

    /**
     * The no-argument Handler binds to the looper of the creating thread, here the main thread.
     * The weak reference lets the activity be collected while delayed messages are pending, and
     * messages that arrive after that are ignored.
     */
    class MyHandler(activity: SplashActivity) : Handler() {
        var activityReference: WeakReference<SplashActivity>

        init {
            activityReference = WeakReference(activity)
        }

        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            val activity: SplashActivity? = activityReference.get()
            if (activity != null) {
                //1：开屏结束，3：广告超时检查
                when (msg.what) {
                    1 -> activity.handleSplashEnd()
                    3 -> activity.handleAdTimeout()
                }
            }
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //不是任务栈根且由桌面启动时直接关闭
        if (!isTaskRoot()) {
            val action = intent.action
            // Covers a launcher start into a task that already runs the app: this instance closes
            // without showing the splash again.
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN == action) {
                finish()
                return
            }
        }
        //app配置加载
        AppConfigManager.getAppConfig()
        // The light status bar flag exists only from API 23.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }
        setContentView(R.layout.activity_splash)


        //初始化handle
        mHandler = MyHandler(this)
        //初始化应用的唯一标记
        BuryingPointParameter.getInstance().initAsId(applicationContext)
        //初始化用户信息
        initUserInfo()
        isFirstOpen = CommonSharedUtils.getBoolean(applicationContext, IS_FIRST_OPEN, true)
        if (isFirstOpen) {
            // Written before the jump, so the next launch takes the ad path.
            CommonSharedUtils.putBoolean(applicationContext, IS_FIRST_OPEN, false)
            firstJump()
        } else {
            // The timeout is posted as a runnable that sends message 3, so
            // removeCallbacksAndMessages(null) cancels both forms.
            loadAdData()
            mHandler?.postDelayed({
                mHandler?.sendEmptyMessage(3)
            }, 8000)
        }
        //显示通知
        NotifycationUtil(GameApplication.getApplication()).showNotification()
    }

    /**
     * 初始化用户信息
     */
    private fun initUserInfo() {
        // The app-open event is sent on remote success or on failure, but not on local success
        // alone.
        UserManager.init(object : OnUserInitListener() {
            override fun onInitFailed() {
                appOpenPoint()
            }

            override fun onInitRemoteSuccess() {
                super.onInitRemoteSuccess()
                appOpenPoint()
            }

            override fun onInitLocalSuccess() {
                super.onInitLocalSuccess()
            }
        })
    }

    /**
     * 上传app启动点
     */
    @Synchronized
    private fun appOpenPoint() {
        if (!isRecordAppOpen) {
            isRecordAppOpen = true
            val userInfo: UserVo? = UserManager.getUserInfo()
            // Passes the user id as a string, or null when there is no user or no id.
            AppLog.setUserUniqueID(
                if (userInfo?.user_id == null) null else userInfo?.user_id.toString())
            BuryingPointConstantUtils.app_open(this)
        }
    }

    override fun onPause() {
        super.onPause()
        canJump=false
    }

    override fun onStop() {
        super.onStop()
        showTime = "" + (System.currentTimeMillis() - showTimeStart)
        LogUtils.d(TAG, "======开屏显示时间=" + showTime)
        // The close event is sent only for logged-in users, and it uses the sessionId from the
        // last onResume.
        if (UserManager.getUserInfo() != null) {
//上传开屏页关闭数据
            BuryingPointConstantUtils.pageClose(this, pageName, sessionId, showTime, "", "")
        }
    }

    override fun onResume() {
        super.onResume()
        canJump=true
        if (UserManager.getUserInfo() != null) {
//上传开屏页打开点数据
            sessionId = UUID.randomUUID().toString()
            BuryingPointConstantUtils.pageOpen(this, pageName, "", sessionId, "", "")
            BusyPageQuery.sessionId = sessionId
        }
        // The display timer restarts on every resume, so showTime covers only the last visible
        // stretch.
        showTimeStart = System.currentTimeMillis()
        //判断是否跳转页面
        splashFinish()
    }

    /***
     * 获取统计的页面名称
     */
    protected val pageName: String
        /**
         * Resolves to the runtime class name, which is "SplashActivity" for this class.
         */
        protected get() = this::class.java.simpleName

    private fun firstJump() {
        // If the check returns true, it shows a toast and exits the app. Otherwise it opens
        // GameActivity after 1000 ms without checking canJump.
        AppCheatManager.instance.isCheatDevice { attacker: Boolean ->
            if (attacker) {
                ToastUtils.show("该设备有作弊嫌疑，请联系客服")
                AppPageManager.getInstance().AppExit(applicationContext, false)
            } else {
                if (mHandler != null) {
                    mHandler?.postDelayed({
                        if (mHandler != null) {
                            mHandler?.removeCallbacksAndMessages(null)
                        }
                        LogUtils.d(TAG, "======================firstJump()==================================")
                        startActivity(Intent(this@SplashActivity, GameActivity::class.java))
                        finish()
                    }, 1000)
                }
            }
        }

    }


    private fun loadAdData() {

        LogUtils.d(TAG, "loadAdData")
        try {
            // Exceptions are printed and ignored, so the ad loads with whatever adPlace holds.
            adPlace = AppAdManger.instance.getAdPlaceId(AppAdService.SPLASH_AD)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // The ad is rendered into the splash layout's container.
        splashAd = SdkSplashAd(
                this,
                adPlace,
                findViewById<LinearLayout>(R.id.vg_act_splash_container))
        if (splashAd != null) {
            splashAd?.setAdListener(object : AdListener() {

                override fun onDataLoadSuccess(adList: List<AdNativeInfoBean>?) {
                    LogUtils.i("adSuccess", "onDataLoadSuccess")
                    isAdResponse=true;
                }

                override fun onDataLoadAdFailed(errorCode: Int, s: String?) {
                    LogUtils.d(TAG, "onDataLoadAdFailed s:$s")
                    // A failure is treated as the end of the splash and goes straight through
                    // message 1 to splashFinish.
                    isSplashFinish = true
                    isAdResponse = true
                    mHandler?.sendEmptyMessage(1)

                }

                override fun onAdViewShow() {
                    LogUtils.d(TAG, "onAdViewShow")
                    isAdResponse = true
                }

                override fun onAdClose() {
                    LogUtils.d(TAG, "onAdClose")
                    // Closing the ad marks the splash finished; if the activity is paused, the
                    // jump waits for onResume.
                    isSplashFinish = true
                    mHandler?.sendEmptyMessage(1)
                }

                override fun onAdViewClick() {}
            })
        }
        splashAd?.loadAd()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops the pending timeout and jump runnables so none run after destroy.
        mHandler?.removeCallbacksAndMessages(null)
        splashAd = null
    }

    @Synchronized
    private fun splashFinish() {
        if (isSplashFinish) {
            goMainPage()
        }
    }

    /**
     * 进入主页面
     */
    @Synchronized
    private fun goMainPage() {
        // When the check returns true, the activity finishes without starting GameActivity.
        // isSplashFinish is reset after finish so a later splashFinish call does nothing.
        if (canJump) {
            AppCheatManager.instance.isCheatDevice { attacker: Boolean ->
                if (!attacker) {
                    if (mHandler != null) {
                        mHandler?.removeCallbacksAndMessages(null)
                    }
                    startActivity(Intent(this@SplashActivity, GameActivity::class.java))
                }
                finish()
                isSplashFinish = false
            }

        }
    }

    override fun startActivityForResult(intent: Intent?, requestCode: Int) {
        super.startActivityForResult(intent, requestCode)
        // Adds a fade in and fade out to every start that passes through this two-argument
        // override.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
    }

    /**
     * Left empty, so the back key cannot leave the splash screen.
     */
    override fun onBackPressed() {
        //禁用返回键
    }
}
