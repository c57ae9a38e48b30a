/*
 * Single instance holding the install id and adding the common event fields. initAsId must run
 * before events are sent: until then asId is null, and with Android's JSONObject a null put
 * removes the key, so those events carry no as_id. putCommonParameter writes into the caller's
 * JSONObject and returns that same object.
 */
package com.lorsalin.module_base.burypoint

import android.content.Context
import com.google.gson.Gson
import com.lorsalin.module_base.BaseManager
import com.lorsalin.module_base.net.PhoneVo
import com.lorsalin.module_base.utils.AppUtils
import com.lorsalin.module_base.utils.DeviceUtils
import com.lorsalin.module_base.utils.MultiChannelSharedUtil
import org.json.JSONObject
import java.util.UUID

/**
 * The parameters events carry besides their own.
 */
class BuryingPointParameter private constructor() {
    private var asId: String? = null

    /**
     * Reads this install's id, made on the first launch.
     */
    fun initAsId(context: Context) {
        asId = MultiChannelSharedUtil.getParam(context, KEY_AS_ID, "") as String
        if (asId.isNullOrEmpty()) {
            // A random UUID is made when the stored value is missing or empty; storing it lets
            // later launches reuse the same id.
            asId = UUID.randomUUID().toString()
            MultiChannelSharedUtil.setParam(context, KEY_AS_ID, asId)
        }
    }

    /**
     * The device, as the app-open event reports it.
     */
    fun getOpenApkParameter(context: Context): JSONObject {
        val phoneVo = PhoneVo()
        phoneVo.initPhone(context)
        // PhoneVo is turned into JSON with Gson and then parsed back, so the event keys are
        // PhoneVo's fields as Gson names them.
        return JSONObject(Gson().toJson(phoneVo))
    }

    /**
     * Adds the install, user, session, channel and version; page and item only when given.
     */
    fun putCommonParameter(context: Context, json: JSONObject, page: String?, itemId: String?, itemName: String?): JSONObject {
        // A null or empty page, itemId or itemName adds no key, so callers pass "" to leave one
        // out.
        if (!page.isNullOrEmpty()) {
            json.put("event_page", page)
        }
        if (!itemId.isNullOrEmpty()) {
            json.put("item_id", itemId)
        }
        if (!itemName.isNullOrEmpty()) {
            json.put("item_name", itemName)
        }
        json.put("as_id", asId)
        // With no user bound, the safe call gives null and the user_id key is removed; session_id
        // comes from BusyPageQuery.sessionId.
        json.put("user_id", BaseManager.getIUser()?.userId)
        json.put("session_id", BusyPageQuery.sessionId)
        json.put("channel", AppUtils.getAppChannel())
        json.put("app_version", DeviceUtils.getCurrentVersionName(context))
        return json
    }

    companion object {
        private const val KEY_AS_ID = "key_as_id"
        /**
         * Created together with the companion object, and the private constructor keeps this the
         * only instance that getInstance hands out.
         */
        private val parameter = BuryingPointParameter()

        fun getInstance(): BuryingPointParameter {
            return parameter
        }
    }
}
