/*
 * Routes a server-supplied url string to one of the app's screens, and sends the user to the login
 * screen LoginWxActivity first when they are logged out and the url asks for login. jumpActivity
 * chooses between login and target, getTargetIntent maps the url to an Activity, and ifNeedLogin
 * supplies the login test. From an Activity both screens are started for a result, tagged
 * LOGIN_CODE or TARGET_CODE, so the caller's onActivityResult can tell them apart. From any other
 * Context they start in a new task.
 */
package com.lorsalin.farmgame.jump

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.lorsalin.farmgame.ui.invite.InviteHomeActivity
import com.lorsalin.farmgame.ui.mine.PersonalActivity
import com.lorsalin.farmgame.ui.task.TaskListActivity
import com.lorsalin.farmgame.ui.wallet.WalletForwardActivity
import com.lorsalin.module_login.UserManager
import com.lorsalin.module_login.ui.login.LoginWxActivity

public class FunJumpUtils {
    companion object {
        private const val TAG = "FunJumpUtils"

        const val LOGIN_CODE = 101
        const val TARGET_CODE = 102

        private var urlLogin: String = "Login=1"

        public fun jumpActivity(context: Context, url: String) {
            // Both conditions must hold: a logged-out user opening a url without the login marker
            // goes straight to the target. Only the login screen is started here, and opening the
            // target afterwards is left to whoever handles LOGIN_CODE.
            if (!UserManager.isLogin() && ifNeedLogin(url)) {
                when(context) {
                    is Activity -> {
                        context.startActivityForResult(Intent(context, LoginWxActivity::class.java), LOGIN_CODE)
                    }
                    else -> {
                        // A non-Activity Context has no task of its own, so Android requires
                        // FLAG_ACTIVITY_NEW_TASK to start an activity from it.
                        context.startActivity(Intent(context, LoginWxActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
                    }
                }
            } else {
                // Null when the url matches no known page, and then nothing is started.
                val intent : Intent? = getTargetIntent(context, url, null)
                when(context) {
                    is Activity -> {
                        intent?.run {
                            context.startActivityForResult(intent, TARGET_CODE)
                        }
                    }
                    else -> {
                        intent?.run {
                            intent?.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            context.startActivity(intent)
                        }
                    }
                }
            }
        }

        /**
         * 携带鉴别用户是否登录的逻辑和从服务器上接受到的url
         * 根据传递过来的url,解析到客户端的某个模块中
         */
        public fun getTargetIntent(
            context: Context,
            url: String,
            bundle: Bundle?
        ) : Intent? {
            // The branches are tested top to bottom and the first substring match wins, so a url
            // containing both the user-centre and wallet markers opens PersonalActivity.
            return when {
                url.contains(JumpConstants.PAGE_USER_CENTER) -> {
                    Intent(context, PersonalActivity::class.java)
                }
                url.contains(JumpConstants.PAGE_WALLET_FORWARD) -> {
                    Intent(context, WalletForwardActivity::class.java)
                }
                url.contains(JumpConstants.PAGE_TASKLIST_LIST) -> {
                    Intent(context, TaskListActivity::class.java)
                }
                url.contains(JumpConstants.PAGE_INVITE_FRIENDS) -> {
                    Intent(context, InviteHomeActivity::class.java)
                }
                else -> {
                    null
                }
            }
        }

        /**
         * A plain substring test, so "a?Login=1" and "xLogin=10" both count as needing login.
         */
        private fun ifNeedLogin(url: String) : Boolean {
            return url.contains(urlLogin)
        }
    }
}
