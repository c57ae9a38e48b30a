/*
 * Login screens use this ViewModel to run their requests through RetrofitRequest and publish the
 * results as LiveData. Each public wrapper starts a request and returns at once the LiveData that
 * the request's Subscriber later fills with postValue, so callers observe that object rather than
 * a return value. Most failure paths post null or false into the same LiveData, and the password
 * and WeChat logins also post the result code into errorLiveData. Each LiveData is created lazily
 * once per ViewModel, so repeated calls share the same observers.
 */
package com.lorsalin.module_login.ui.login

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.lorsalin.module_base.retrofit.RetrofitRequest
import com.lorsalin.module_base.retrofit.Subscriber
import com.lorsalin.module_base.utils.MD5Utils
import com.lorsalin.module_login.ui.login.vo.RegisterDialogData
import com.lorsalin.module_login.ui.login.vo.RewardsInLoginHome
import com.lorsalin.module_login.ui.login.vo.UserVo

class LoginModel : ViewModel() {
    /**
     * Only the two login requests' failure handlers post here, and they post the numeric result
     * code from onAfterFailure.
     */
    val errorLiveData: MutableLiveData<Int> by lazy { MutableLiveData<Int>() }

    val rewardsLiveData: MutableLiveData<List<RewardsInLoginHome>> by lazy { MutableLiveData<List<RewardsInLoginHome>>() }

    val userLiveData: MutableLiveData<UserVo?> by lazy { MutableLiveData<UserVo?>() }

    val loginWxLiveData: MutableLiveData<UserVo?> by lazy { MutableLiveData<UserVo?>() }

    val emsLiveData: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }

    val registerDialogDataLiveData: MutableLiveData<RegisterDialogData?> by lazy { MutableLiveData<RegisterDialogData?>() }

    val forgetPwdLiveData: MutableLiveData<Any?> by lazy { MutableLiveData<Any?>() }

    /**
     * Returns before the response arrives. The value shows up later through loadData's Subscriber,
     * and an observer that attaches afterwards still gets the latest posted list.
     */
    fun getRewards(): MutableLiveData<List<RewardsInLoginHome>> {
        loadData()
        return rewardsLiveData
    }

    fun getUser(map: MutableMap<String, String>): MutableLiveData<UserVo?> {
        loginByPsd(map)
        return userLiveData
    }

    fun loginWxLiveData(map: MutableMap<String, String>): MutableLiveData<UserVo?> {
        loginByWx(map)
        return loginWxLiveData
    }

    fun sendMsg(phone: String): MutableLiveData<Boolean> {
        sendEMS(phone)
        return emsLiveData
    }

    fun registerDialogData(): MutableLiveData<RegisterDialogData?> {
        getRegisterDialogData()
        return registerDialogDataLiveData
    }

    /**
     * The query map is sent empty. There is no onAfterFailure override here, so a failed request
     * leaves rewardsLiveData unchanged.
     */
    fun loadData() {
        val map: MutableMap<String, Any> = HashMap()
        RetrofitRequest.sendGetRequest("/login/v1/query/withdraw/record", map,
            object : Subscriber<List<RewardsInLoginHome>>() {
                override fun onResult(t: List<RewardsInLoginHome>) {
                    rewardsLiveData.postValue(t)
                }
            })
    }

    fun loginByPsd(map: MutableMap<String, String>) {
        // The cast is unchecked and passes the caller's String-valued map to a signature that
        // takes Any values.
        RetrofitRequest.sendPostRequest("/login/v1/phone", map as MutableMap<String, Any>,
            object : Subscriber<UserVo>() {
                override fun onResult(t: UserVo) {
                    userLiveData.postValue(t)
                }

                override fun onAfterFailure(result: Int, msg: String) {
                    super.onAfterFailure(result, msg)
                    // Posting null tells observers of userLiveData that the login failed. The
                    // reason code travels separately through errorLiveData.
                    userLiveData.postValue(null)
                    errorLiveData.postValue(result)
                }
            })
    }

    private fun loginByWx(map: MutableMap<String, String>) {
        // This writes into the caller's own map, so the "type" entry stays in that map after the
        // call.
        map["type"] = "0"
        RetrofitRequest.sendPostRequest("/login/v1/weixin", map as MutableMap<String, Any>,
            object : Subscriber<UserVo>() {
                override fun onResult(t: UserVo) {
                    loginWxLiveData.postValue(t)
                }

                override fun onAfterFailure(result: Int, msg: String) {
                    errorLiveData.postValue(result)
                    loginWxLiveData.postValue(null)
                }
            })
    }

    /**
     * Reports through the callback instead of a LiveData. true means the invitation code was
     * saved, and false covers any failure.
     */
    fun bindInviteUser(clipContent: String, call: (Boolean) -> Unit) {
        val map: MutableMap<String, Any> = HashMap()
        map["invitationCode"] = clipContent
        RetrofitRequest.sendGetRequest("/invite/saveInvite", map,
            object : Subscriber<Any>() {
                override fun onResult(t: Any) {
                    call(true)
                }

                override fun onAfterFailure(resultCode: Int, msg: String) {
                    call(false)
                }
            })
    }


    fun sendEMS(phone: String) {
        val map: MutableMap<String, Any> = HashMap()
        map["phone"] = phone
        // The String in the response body is not used. Observers only see true for success and
        // false for failure.
        RetrofitRequest.sendPostRequest("/login/v1/verification", map,
            object : Subscriber<String>() {
                override fun onResult(t: String) {
                    emsLiveData.postValue(true)
                }

                override fun onAfterFailure(result: Int, msg: String) {
                    emsLiveData.postValue(false)
                }
            })
    }

    private fun getRegisterDialogData() {
        // Sent with a null parameter map. A failure posts null so the observer can skip showing
        // the dialog.
        RetrofitRequest.sendGetRequest("/v1/newRegister/getRegisterRewardConfig", null,
            object : Subscriber<RegisterDialogData>() {
                override fun onResult(t: RegisterDialogData) {
                    registerDialogDataLiveData.postValue(t)
                }

                override fun onAfterFailure(result: Int, msg: String) {
                    registerDialogDataLiveData.postValue(null)
                }
            })
    }

    fun getForgetPwdDataFromNet(
        phone: String,
        newPwd: String?,
        code: String?
    ) {
        val map: MutableMap<String, Any> = HashMap()
        map["mobile"] = phone
        // TextUtils.isEmpty treats null and "" the same way, so either value leaves the key out. A
        // non-empty password is sent only as its 32-character MD5 hash.
        if (!TextUtils.isEmpty(newPwd)) {
            map["newPwd"] = MD5Utils.strToMd5By32(newPwd)
        }
        if (!TextUtils.isEmpty(code)) {
            map["code"] = code!!
        }
        RetrofitRequest.sendPostRequest("/login/v1/retrievePwd", map,
            object : Subscriber<Any>() {
                override fun onResult(t: Any) {
                    // The success value depends on whether newPwd was null, not on whether it was
                    // sent. For example, newPwd "" omits the key but still posts 0, and newPwd
                    // null posts 1.
                    if (newPwd != null) {
                        forgetPwdLiveData.postValue(0)
                    } else {
                        forgetPwdLiveData.postValue(1)
                    }
                }

                override fun onAfterFailure(resultCode: Int, msg: String) {
                    super.onAfterFailure(resultCode, msg)
                    // On failure this posts the message String, while success posts an Int.
                    // Observers of this Any? LiveData have to check the type to tell the two
                    // outcomes apart.
                    forgetPwdLiveData.postValue(msg)
                }
            })
    }


}
