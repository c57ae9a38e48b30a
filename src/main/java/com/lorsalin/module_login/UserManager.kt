/*
 * Keeps the current user record in memory and as JSON under one shared-preferences key, and
 * refreshes it from the tourist-login endpoint. init loads the stored record and signals local
 * success if one exists. It then posts that record's token, if any, with device info and reports
 * remote success, or failure when nothing was stored, through the listener. synInit sends the same
 * request as a suspend call and returns the refreshed record. The agreement and privacy getters
 * return null until bind has supplied a callback.
 */
package com.lorsalin.module_login

import android.text.TextUtils
import com.google.gson.Gson
import com.lorsalin.module_base.BaseManager
import com.lorsalin.module_base.net.PhoneVo
import com.lorsalin.module_base.retrofit.RetrofitRequest
import com.lorsalin.module_base.retrofit.Subscriber
import com.lorsalin.module_base.utils.MultiChannelSharedUtil
import com.lorsalin.module_login.ui.login.vo.UserVo

object UserManager {
    private const val SP_USER = "sp_user"
    private var loginModuleCallBack: LoginModuleCallBack? = null
    /**
     * Filled lazily by getUserInfo; once set, preferences are not reread until clearUserInfo sets
     * it back to null.
     */
    private var userInfo: UserVo? = null
    private var onUserInitListener: OnUserInitListener? = null

    fun init(initListener: OnUserInitListener? = null) {
        onUserInitListener = initListener

        getUserInfo()
        var token: String? = null
        if (userInfo != null) {
            token = userInfo?.token
            onUserInitListener?.onInitLocalSuccess()
        }
        getTurists(token)
    }

    fun bind(callBack: LoginModuleCallBack) {
        loginModuleCallBack = callBack
    }

    fun getCallBack(): LoginModuleCallBack? {
        return loginModuleCallBack
    }

    fun clearUserInfo() {
        // The empty string is what getUserInfo's isEmpty check treats as no stored record.
        userInfo = null;
        MultiChannelSharedUtil.setParam(BaseManager.getApplicationContext(), SP_USER, "")
    }

    suspend fun synInit(): UserVo? {
        getUserInfo()
        var token :String? = userInfo?.token
        val userVo = synTurists(token)
        // A null response leaves the previous record in place, so the result is the stored record
        // or null.
        saveUserInfo(userVo)
        return userInfo
    }

    fun getUserInfo(): UserVo? {
        if (userInfo == null) {
            val userJson =
                MultiChannelSharedUtil.getParam(BaseManager.getApplicationContext(), SP_USER, "") as String
            if (!TextUtils.isEmpty(userJson)) {
                userInfo = Gson().fromJson(userJson, UserVo::class.java)
            }
        }
        return userInfo
    }

    fun isLogin(): Boolean {
        val userInfo = getUserInfo();
        // An if_first_time of 0 or above counts as logged in; a negative value or no record does
        // not.
        if (userInfo != null && userInfo.if_first_time >= 0) {
            return true
        }
        return false;
    }

    fun isSignIn(): Boolean {
        val userInfo = getUserInfo();
        if (userInfo != null && userInfo.if_sign_in == 1) {
            return true
        }
        return false;
    }

    /**
     * Kotlin picks this overload over the Any? one for UserVo arguments; a null argument changes
     * neither memory nor preferences.
     */
    fun saveUserInfo(userVo: UserVo?) {
        if (userVo != null) {
            userInfo = userVo
            val json = Gson().toJson(userInfo)
            MultiChannelSharedUtil.setParam(BaseManager.getApplicationContext(), SP_USER, json)
        }
    }

    /**
     * Writes preferences but not the in-memory userInfo, so getUserInfo keeps returning the
     * earlier object until it is cleared.
     */
    fun saveUserInfo(userVo: Any?) {
        if (userVo != null) {
            val json = Gson().toJson(userVo)
            MultiChannelSharedUtil.setParam(BaseManager.getApplicationContext(), SP_USER, json)
        }
    }

    fun saveAccount(account: String) {
        if (userInfo != null) {
            // Does nothing when no record is loaded; otherwise it updates the account and persists
            // the whole record.
            userInfo?.account = account
            saveUserInfo(userInfo)
        }
    }

    fun getToken(): String? {
        val userInfo = getUserInfo();
        if (userInfo != null) {
            return userInfo.token
        }
        return null
    }

    fun getUserPrivacy(): String? {
        return loginModuleCallBack?.userPrivacy()
    }

    fun getUserAgreement(): String? {
        return loginModuleCallBack?.userAgreement()
    }

    private fun getTurists(token: String?) {
        // Both request builders send apiTokenRequired and the device info as JSON, and they add
        // the token only when one is known.
        val params = HashMap<String, Any>()
        params["apiTokenRequired"] = true

        val phoneVo = PhoneVo();
        phoneVo.initPhone(BaseManager.getApplicationContext())
        val json = Gson().toJson(phoneVo)

        params["deviceInfo"] = json

        if (token != null) {
            params["token"] = token
        }

        RetrofitRequest.sendPostRequest(
            "/login/v1/tourists",
            params,
            object : Subscriber<UserVo>() {
                override fun onResult(userVo: UserVo?) {
                    saveUserInfo(userVo)
                    onUserInitListener?.onInitRemoteSuccess()
                }

                override fun onAfterFailure(result: Int, msg: String?) {
                    // Failure is reported only when no stored record exists; with a local record,
                    // init has already signalled local success.
                    if (userInfo == null) {
                        onUserInitListener?.onInitFailed()
                    }
                }
            })
    }

    suspend fun synTurists(token: String?): UserVo? {
        val params = HashMap<String, Any>()
        params["apiTokenRequired"] = true

        val phoneVo = PhoneVo();
        phoneVo.initPhone(BaseManager.getApplicationContext())
        val json = Gson().toJson(phoneVo)

        params["deviceInfo"] = json

        if (token != null) {
            params["token"] = token
        }

        return RetrofitRequest.synSendPostRequest("/login/v1/tourists", params)
    }
}
