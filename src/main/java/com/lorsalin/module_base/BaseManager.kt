/*
 * Keeps the host's BaseModuleCallBack and starts the third-party SDKs when bind is called. bind
 * must run before any other member, because isDebug and every getter read the lateinit callback,
 * which throws until it is assigned. bind starts the ad SDK and loads its ad place config. It then
 * starts UMeng through UMInitAndPushHelper, applies the TBS settings, runs the AppLog setup and
 * installs the crash handler last. The getters forward straight to the callback, so their values
 * come from the host at each call.
 */
package com.lorsalin.module_base

import com.bytedance.applog.AppLog
import com.bytedance.applog.ILogger
import com.bytedance.applog.InitConfig
import com.facebook.stetho.Stetho
import com.lorsalin.module_base.manager.ad.AppAdManger
import com.lorsalin.module_base.third.listener.umeng.UMInitAndPushHelper
import com.lorsalin.module_base.utils.AppUtils
import com.lorsalin.module_base.utils.ClipboardUtil
import com.lorsalin.module_base.utils.DeviceUtils
import com.lorsalin.module_base.utils.LogUtils
import com.lorsalin.module_base.utils.UnCeHandler
import com.tencent.smtt.sdk.QbSdk
import com.umeng.commonsdk.UMConfigure

import java.util.HashMap

object BaseManager {
    private lateinit var moduleCallBack: BaseModuleCallBack
    private val TAG = "BaseManager"
    /**
     * Created in bind and null before that; getUmInitAndPushHelper hands it out.
     */
    private var umInitAndPushHelper: UMInitAndPushHelper? = null
    val isDebug get() = moduleCallBack.isDebug()
    /**
     * 初始化module信息
    */
    fun bind(callBack: BaseModuleCallBack){
        // This assignment must come first, since isDebug and getApplicationContext, used further
        // down, read it.
        moduleCallBack = callBack
        // The ad SDK, Stetho (debug builds only) and the clipboard helper start only in the main process. UMeng, the
        // TBS settings, AppLog and the crash handler start in every process.
        if(AppUtils.isMainProgress(callBack.getApplicationContext())){
            //初始化广告
            AppAdManger.instance.initSdk(moduleCallBack.getApplicationContext())
            AppAdManger.instance.loadAdPlaceIdConfig()
            //调试调用浏览器F12
            if (isDebug)
                Stetho.initializeWithDefaults(moduleCallBack.getApplicationContext())
            ClipboardUtil.init(moduleCallBack.getApplicationContext())
        }
        // A new helper is made on each bind call, replacing any earlier one.
        umInitAndPushHelper = UMInitAndPushHelper()
        umInitAndPushHelper?.umInit(
            callBack.getApplicationContext(),
            SdkAccount.UM_APP_KEY,
            SdkAccount.UM_MSG_SECRET,
            callBack.isDebug()
        )
        //预加载
        val map: MutableMap<String, Any?> = HashMap()
        //加速
        map["use_speedy_classloader"] = true
        //使用子进程加载
        map["use_dexloader_service"] = true
        QbSdk.initTbsSettings(map)

        // The AppLog setup uses getApplicationContext, which works here only because the callback
        // was assigned at the start of bind.
        initFinder()
        UnCeHandler.getInstance(getApplicationContext()).init()
    }
    private fun initFinder(){
        val config = InitConfig(SdkAccount.TEA_KEY, AppUtils.getAppChannel())
        config.setUriConfig(0)
        // The app's version name goes in as AppLog's minor version.
        config.setVersionMinor(DeviceUtils.getCurrentVersionName(getApplicationContext()))
        // Debug builds turn on UMeng logging and route AppLog messages to LogUtils under the
        // BaseManager tag.
        if (isDebug) {
            UMConfigure.setLogEnabled(true)
            config.setLogger(object : ILogger {
                override fun log(s: String?, throwable: Throwable?) {
                    LogUtils.d(TAG, s)
                }
            })
        }
        AppLog.init(getApplicationContext()!!, config)
    }
    fun getUmInitAndPushHelper(): UMInitAndPushHelper? {
        return umInitAndPushHelper
    }
    fun getCallBack() = moduleCallBack
    fun getApplicationContext() = getCallBack().getApplicationContext()
    fun getBaseUrl() = getCallBack().getBaseUrl()
    fun getToken() = getCallBack().getToken()
    fun getIUser() = getCallBack().getUserInfo()
}
