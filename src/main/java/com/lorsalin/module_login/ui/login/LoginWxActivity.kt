/*
 * Presents WeChat sign-in, a link to phone sign-in and a looping, auto-scrolling rewards list.
 * onCreate creates the LoginModel and subscribes to its register-dialog config and reward list
 * before wiring the click and scroll listeners. Tapping WeChat asks for the phone-state
 * permission, and either outcome leads to UMShare authorization. The platform map is then posted
 * to the login endpoint, the returned user is saved, and the screen finishes with RESULT_OK. Phone
 * sign-in returns through onActivityResult, which finishes only when UserManager reports a login.
 * Back presses are swallowed, so the screen closes only after a login.
 */
package com.lorsalin.module_login.ui.login

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.applog.AppLog
import com.lorsalin.module_base.BusManager
import com.lorsalin.module_base.base.BaseActivity
import com.lorsalin.module_base.burypoint.BuryingPointConstantUtils
import com.lorsalin.module_base.retrofit.RetrofitRequest
import com.lorsalin.module_base.retrofit.Subscriber
import com.lorsalin.module_base.ui.CommonWebViewActivity
import com.lorsalin.module_base.utils.CommonSharedUtils
import com.lorsalin.module_base.utils.ToastUtils
import com.lorsalin.module_login.R
import com.lorsalin.module_login.UserManager
import com.lorsalin.module_login.ui.dialog.LoginFailDialog
import com.lorsalin.module_login.ui.login.vo.RegisterDialogTextConfigData
import com.lorsalin.module_login.ui.login.vo.UserVo
import com.lorsalin.module_login.view.autoscroll.AutoScrollAdapter
import com.lorsalin.module_login.view.autoscroll.AutoScrollLayoutManager
import com.lorsalin.module_login.view.autoscroll.AutoScrollRecyclerView
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA
import com.yanzhenjie.permission.Action
import com.yanzhenjie.permission.AndPermission
import android.text.TextUtils

class LoginWxActivity : BaseActivity() {
    /**
     * Assigned in onCreate before anything reads it; an earlier read throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var loginModel: LoginModel
    /**
     * Stays null until the register-dialog observer delivers a response, and again if that
     * response carries no data.
     */
    private var registerDialogData: RegisterDialogTextConfigData? = null
    /**
     * Null until the first reward list arrives; both scroll paths check it before use.
     */
    private var autoScrollAdapter: AutoScrollAdapter? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login_wx)
        // Must come before the next two calls, since both observe LiveData from this model.
        loginModel = ViewModelProvider(this).get(LoginModel::class.java)
        getRegisterDialogConfig()
        loadData()
        initListener()
    }

    override fun loadData() {
        // Each non-null emission replaces the adapter. A null emission keeps the old adapter but
        // still schedules a scroll.
        loginModel.getRewards().observe(this, Observer {
            it?.let {
                autoScrollAdapter = AutoScrollAdapter(this, it)
                findViewById<AutoScrollRecyclerView>(R.id.auto_recycle_view).adapter = autoScrollAdapter
            }
            smoothScrollToPosition()
        })
    }

    override fun initListener() {
        initAutoScroll()
        findViewById<ImageView>(R.id.iv_to_login_by_phone).setOnClickListener {
            val intent = Intent(this, LoginPhoneActivity::class.java)
            // Request code 101 is not checked on return; onActivityResult reacts to any returning
            // activity.
            startActivityForResult(intent, 101)
        }
        findViewById<LinearLayout>(R.id.ll_wx_login).setOnClickListener {
            requestPermission()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Login state is read from UserManager rather than from resultCode, so any path that
        // stored a user closes this screen.
        if (UserManager.isLogin()) {
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    fun requestPermission() {
        // WeChat login proceeds whether or not the permission is granted
        AndPermission.with(this)
                .runtime()
                .permission(Manifest.permission.READ_PHONE_STATE)
                .onGranted {
                    loginByWeChat()
                }
                .onDenied {
                    loginByWeChat()
                }
                .start()
    }

    fun loginByWeChat() {
        // Shown before authorization starts; onComplete, onError and onCancel each dismiss it,
        // while onStart does nothing.
        showLoadDialog(null, false)
        UMShareAPI.get(this).getPlatformInfo(this, SHARE_MEDIA.WEIXIN, object : UMAuthListener {
            override fun onStart(platform: SHARE_MEDIA) {

            }

            override fun onComplete(platform: SHARE_MEDIA, action: Int, map: Map<String, String>?) {
                dismissLoadDialog()
                // Swaps to the logging-in dialog. If the map is null, it is dismissed again
                // without a message.
                showLoadDialog("正在登陆, 请稍候", false)
                if (map != null) {
                    toLoginByWx(map)
                } else {
                    dismissLoadDialog()
                }
            }

            override fun onError(platform: SHARE_MEDIA, action: Int, throwable: Throwable) {
                dismissLoadDialog()
                ToastUtils.show("授权失败")
            }

            override fun onCancel(platform: SHARE_MEDIA, action: Int) {
                dismissLoadDialog()
            }
        })
    }

    fun toLoginByWx(map: Map<String, String>) {
        // Because of the cast, the platform map itself gains the "type" entry and is sent as the
        // request body.
        val param: MutableMap<String, String> = map as MutableMap<String, String>
        param["type"] = "0"
        RetrofitRequest.sendPostRequest("/login/v1/weixin", param, object : Subscriber<UserVo?>() {
            override fun onResult(t: UserVo?) {
                dismissLoadDialog()
                if (t != null) {
                    // The same user_id string goes to the tracking event and to AppLog as the
                    // unique ID.
                    BuryingPointConstantUtils.userLoginEvent((t.user_id).toString())
                    UserManager.saveUserInfo(t)
                    AppLog.setUserUniqueID((t.user_id).toString())
                    // quit posts the login bus event, sets RESULT_OK and finishes.
                    setResultFinish()
                }
                // Runs even when t is null. The stored invite value is deleted only when binding
                // reports true, so a failed bind is attempted again after the next login.
                val clip = CommonSharedUtils.getString(applicationContext, "key_data_clip_invite", null)
                if (clip != null) {
                    loginModel.bindInviteUser(clip) {
                        if (it) {
                            CommonSharedUtils.delValue(applicationContext, "key_data_clip_invite")
                        }
                    }
                }
            }

            override fun onAfterFailure(result: Int, msg: String) {
                dismissLoadDialog()
                // Only code 19999 with a non-empty message opens the failure dialog; other
                // failures just close the loader.
                if (result == 19999 && !TextUtils.isEmpty(msg)) {
                    LoginFailDialog(this@LoginWxActivity, msg).show()
                }
            }
        })
    }

    private fun initAutoScroll() {
        findViewById<AutoScrollRecyclerView>(R.id.auto_recycle_view).layoutManager = AutoScrollLayoutManager(this)
        findViewById<AutoScrollRecyclerView>(R.id.auto_recycle_view).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)

                // Once the last item is fully visible, jump back to the start and keep scrolling
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Example: with 10 items and index 9 fully visible, the list jumps to 0 and
                    // then smooth-scrolls toward position 10, starting the loop again.
                    var layoutManager = recyclerView.layoutManager as AutoScrollLayoutManager?
                    if (layoutManager != null && layoutManager.findLastCompletelyVisibleItemPosition() == layoutManager.itemCount - 1) {
                        layoutManager.scrollToPosition(0)
                        findViewById<AutoScrollRecyclerView>(R.id.auto_recycle_view)?.let {
                            autoScrollAdapter?.let { adapter ->
                                it.smoothScrollToPosition(adapter.itemCount)
                            }
                        }
                    }
                }
            }
        });
    }

    private fun smoothScrollToPosition() {
        // Waits one second before scrolling. The target itemCount is one past the last index, so
        // the list scrolls all the way to its end.
        Handler().postDelayed(Runnable {
            findViewById<AutoScrollRecyclerView>(R.id.auto_recycle_view)?.let { auto ->
                autoScrollAdapter?.let {
                    if (it.itemCount > 0) {
                        auto.smoothScrollToPosition(it.itemCount)
                    }
                }
            }
        }, 1000)
    }

    fun userAgreement(v: View) {
        // When no agreement URL is stored, the tap does nothing. The View parameter lets a layout
        // onClick attribute call this.
        UserManager.getUserAgreement()?.let { CommonWebViewActivity.open(this, it, "用户协议") }
    }

    fun userPrivacy(v: View) {
        // Same as the agreement link, but for the privacy policy URL.
        UserManager.getUserPrivacy()?.let { CommonWebViewActivity.open(this, it, "隐私政策") }
    }

    private fun getRegisterDialogConfig() {
        loginModel.registerDialogData().observe(this, Observer {
            // Keeps only the data field, so a response without data resets this to null.
            registerDialogData = it?.data
        })
    }

    internal fun setResultFinish() {
        // Routes through quit so the bus event, the result and finish happen together.
        quit()
    }

    override fun onBackPressed() {
        // Back navigation is disabled on this screen
    }

    private fun quit() {
        // The login broadcast goes out before the result is set and the activity finishes.
        BusManager.loginIn()
        setResult(RESULT_OK)
        finish()
    }
}
