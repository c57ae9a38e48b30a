/*
 * Logs in with a phone number and an SMS code. The send and login buttons call LoginModel, and two
 * LiveData observers react to its answers. A sent code shows a toast. A non-null user is recorded
 * for analytics, saved with UserManager, given to AppLog and announced on the bus before the
 * screen closes.
 */
package com.lorsalin.module_login.ui.login

import android.os.Bundle
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.bytedance.applog.AppLog
import com.lorsalin.module_base.BusManager
import com.lorsalin.module_base.base.BaseActivity
import com.lorsalin.module_base.burypoint.BuryingPointConstantUtils
import com.lorsalin.module_base.utils.ToastUtils
import com.lorsalin.module_login.R
import com.lorsalin.module_login.UserManager

/**
 * Login with the phone number and the code sent to it. Finishes with RESULT_OK once logged in.
 */
class LoginPhoneActivity : BaseActivity() {
    internal lateinit var loginModel: LoginModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login_phone)
        // The ViewModel is scoped to this activity, so its LiveData outlives configuration
        // changes.
        loginModel = ViewModelProvider(this).get(LoginModel::class.java)
        // loadData runs before initListener, so both observers are registered before any button
        // can send a request.
        loadData()
        initListener()
    }

    override fun loadData() {
        // Only true shows the toast; false is ignored.
        loginModel.emsLiveData.observe(this, Observer {
            if (it) {
                ToastUtils.show("验证码已发送")
            }
        })
        loginModel.userLiveData.observe(this, Observer { user ->
            dismissLoadDialog()
            // A failed login posts null.
            if (user != null) {
                // The numeric user_id is turned into a string for both tracking calls.
                BuryingPointConstantUtils.userLoginEvent(user.user_id.toString())
                UserManager.saveUserInfo(user)
                AppLog.setUserUniqueID(user.user_id.toString())
                BusManager.loginIn()
                setResult(RESULT_OK)
                finish()
            }
        })
    }

    override fun initListener() {
        findViewById<TextView>(R.id.tv_send_code).setOnClickListener {
            loginModel.sendMsg(getPhone())
        }
        findViewById<TextView>(R.id.tv_login).setOnClickListener {
            // Not cancelable; only the user observer closes it, and it does so for a null user
            // too.
            showLoadDialog("正在登陆, 请稍候", false)
            val map: MutableMap<String, String> = HashMap()
            map["phone"] = getPhone()
            // Both values are trimmed, and empty values are still sent.
            map["code"] = findViewById<EditText>(R.id.et_code).text.toString().trim()
            loginModel.getUser(map)
        }
    }

    /**
     * Reads the field at each click, so the number typed last is used.
     */
    private fun getPhone(): String {
        return findViewById<EditText>(R.id.et_phone).text.toString().trim()
    }
}
