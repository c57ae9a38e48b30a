/*
 * Each function builds a JSONObject, passes it through putCommonParameter on the shared
 * BuryingPointParameter, and sends it with AppLog.onEventV3 under a fixed event name. The page
 * events add their own fields after the common ones, and the view and click events pass the params
 * of their vo, which putCommonParameter fills in place. The login and logout events use
 * BaseManager's application context in place of a caller's context.
 */
package com.lorsalin.module_base.burypoint

import android.content.Context
import com.bytedance.applog.AppLog
import com.lorsalin.module_base.BaseManager
import org.json.JSONObject

/**
 * Reports the app's events to AppLog, each with the common parameters.
 */
object BuryingPointConstantUtils {

    fun app_open(context: Context) {
        val parameter = BuryingPointParameter.getInstance()
        // The open event starts from the device JSON built by getOpenApkParameter instead of an
        // empty object.
        AppLog.onEventV3("app_open", parameter.putCommonParameter(context, parameter.getOpenApkParameter(context), "", "", ""))
    }

    fun pageOpen(context: Context, page: String?, referPage: String?, sessionId: String?, itemId: String?, itemName: String?) {
        val json = BuryingPointParameter.getInstance().putCommonParameter(context, JSONObject(), page, itemId, itemName)
        // This put comes after putCommonParameter, so the sessionId given here replaces the common
        // session_id; in Android's JSONObject, putting null removes the key, so a null argument
        // leaves no session_id.
        json.put("refer_page", referPage)
        json.put("session_id", sessionId)
        AppLog.onEventV3("page_open", json)
    }

    /**
     * duration is the time shown in milliseconds.
     */
    fun pageClose(context: Context, page: String?, sessionId: String?, duration: String?, itemId: String?, itemName: String?) {
        val json = BuryingPointParameter.getInstance().putCommonParameter(context, JSONObject(), page, itemId, itemName)
        json.put("session_id", sessionId)
        json.put("duration", duration)
        AppLog.onEventV3("page_close", json)
    }

    fun viewShow(context: Context, vo: BusyPointForViewShow) {
        // vo.params is filled in place, so the vo's object carries the common keys after this
        // call.
        AppLog.onEventV3("view_show", BuryingPointParameter.getInstance().putCommonParameter(context, vo.params, "", "", ""))
    }

    fun buttonClick(context: Context, vo: BusyPointForClickVo) {
        AppLog.onEventV3("button_click", BuryingPointParameter.getInstance().putCommonParameter(context, vo.params, "", "", ""))
    }

    fun userLoginEvent(userId: String) {
        val json = BuryingPointParameter.getInstance().putCommonParameter(BaseManager.getApplicationContext(), JSONObject(), "", "", "")
        // The user id given here replaces the one putCommonParameter read from
        // BaseManager.getIUser.
        json.put("user_id", userId)
        AppLog.onEventV3("user_login", json)
    }

    fun userLogoutEvent() {
        AppLog.onEventV3("user_logout", BuryingPointParameter.getInstance().putCommonParameter(BaseManager.getApplicationContext(), JSONObject(), "", "", ""))
    }
}
