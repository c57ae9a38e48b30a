/*
 * Keeps, in a lazily created singleton, a map from ad names to ad place ids. The map is filled
 * from a cached file on external storage and refreshed from the network, and each refresh rewrites
 * that file. loadAdPlaceIdConfig drives this: it acts only while the map is empty, and an atomic
 * flag lets only the first call that reaches a request start the network fetch. initSdk separately
 * sets up the ad SDK with account keys, a channel and the current user's profile.
 */
package com.lorsalin.module_base.manager.ad

import android.content.Context
import com.emar.sspsdk.sdk.SdkManager
import com.lorsalin.module_base.BaseManager
import com.lorsalin.module_base.SdkAccount
import com.lorsalin.module_base.retrofit.RetrofitRequest
import com.lorsalin.module_base.retrofit.Subscriber
import com.lorsalin.module_base.utils.AppUtils
import com.lorsalin.module_base.utils.FileUtils
import com.lorsalin.module_base.utils.LogUtils
import com.lorsalin.module_base.utils.SdcardUtil
import com.lorsalin.module_base.utils.StringUtils
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.LazyThreadSafetyMode

class AppAdManger private constructor() {
    private val TAG = "AppAdManger"
    /**
     * The map is replaced as a whole, never edited in place, and a missing key reads as an empty
     * string through getAdPlaceId.
     */
    private var adPlaceMap = HashMap<String, String>()
    /**
     * Starts true and is switched to false by the first loadAdPlaceIdConfig call that reaches a
     * network request, so later calls with an empty map make no new request.
     */
    var isRequestAtOne = AtomicBoolean(true)

    companion object {
        private var AD_CONFIG_FILE = "ad_config_file.txt"

        val instance: AppAdManger by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { AppAdManger() }
    }

    public fun getAdPlaceId(adKey: String): String {
        return adPlaceMap.get(adKey) ?: ""
    }

    fun loadAdPlaceIdConfig() {
        // Once any entries are loaded, later calls skip both the file and the network.
        if (adPlaceMap.isEmpty()) {
            val configFromLocal = getConfigFromLocal()
            if (configFromLocal.isNullOrEmpty().not()) {
                // With duplicate adName values the later adId wins, and LinkedHashMap keeps
                // first-insertion order.
                adPlaceMap = configFromLocal!!.map { it.adName to it.adId }.toMap(LinkedHashMap())
                // The network refresh still runs once when cached data exists, so the cached map
                // can be replaced when the response arrives.
                if (isRequestAtOne.compareAndSet(true, false)) {
                    getConfigFromNet()
                }
            } else {
                if (isRequestAtOne.compareAndSet(true, false)) {
                    getConfigFromNet()
                }
            }
        }
    }

    private fun getConfigFromLocal(): List<AdConfigVo>? {
        var configText =
            FileUtils.readFileToString(
                SdcardUtil.getAppDefaultExternalPath(
                    BaseManager.getApplicationContext(),
                    AD_CONFIG_FILE
                ))

        // A null file read yields null, which loadAdPlaceIdConfig treats the same as an empty
        // list.
        configText?.let {
            return StringUtils.stringToList(it, AdConfigVo::class.java);
        }
        return null
    }

//  getAdDataList
    private fun getConfigFromNet() {
        LogUtils.d(TAG, "====getConfigFromNet() isRequestAtOne:" + isRequestAtOne + " adPlaceMap:" + adPlaceMap)
        RetrofitRequest.sendPostRequest("/setting/getAdDataList", null, object : Subscriber<List<AdConfigVo>>() {
            override fun onResult(t: List<AdConfigVo>?) {
                LogUtils.d(TAG, "广告配置返回结果~~~")
                // A null body keeps the current map and leaves the file untouched.
                t?.let {
                    println(it)
                    adPlaceMap = it.map {
                        it.adName to it.adId
                    }.toMap(LinkedHashMap())
                    FileUtils.writeStringToFile(
                        SdcardUtil.getAppDefaultExternalPath(
                            BaseManager.getApplicationContext(),
                            AD_CONFIG_FILE
                        ), StringUtils.objectToJsonString(it)
                    )
                }
            }
        });
    }


    fun initSdk(context: Context) {
        try {
            SdkManager.getInstance().setIsOpenLog(true);
            SdkManager.getInstance().setDebugApi(BaseManager.isDebug)
            val iUser = BaseManager.getIUser();
            var registerChannel = iUser?.registerChannel
            // Falls back to the app channel when there is no user or the user has no register
            // channel.
            if (StringUtils.isEmpty(registerChannel)) {
                registerChannel = AppUtils.getAppChannel();
            }
            var extra = hashMapOf<String, String>("tt" to SdkAccount.MSSP_TT_APP_ID);
            SdkManager.getInstance()
                .initSdkInfo(context, SdkAccount.MSSP_KEY, SdkAccount.MSSP_APP_ID, registerChannel, extra);
            if (BaseManager.getIUser() != null) {
                SdkManager.getInstance().saveUserAge(BaseManager.getIUser()?.userBirthday);
                SdkManager.getInstance().saveUserGender(BaseManager.getIUser()?.userSex);
                SdkManager.getInstance().saveUserId(BaseManager.getIUser()?.userId);
            }
        } catch (e: Exception) {
            e.printStackTrace();
        }

    }
}
