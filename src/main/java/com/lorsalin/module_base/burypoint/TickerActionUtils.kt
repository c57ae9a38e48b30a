/*
 * Gathers the app version, channel and device identifiers into a JSON object, then posts it as one
 * string field to an action-reporting endpoint and ignores the response.
 */
package com.lorsalin.module_base.burypoint

import com.lorsalin.module_base.BaseManager
import com.lorsalin.module_base.retrofit.RetrofitRequest
import com.lorsalin.module_base.retrofit.Subscriber
import com.lorsalin.module_base.utils.AppUtils
import com.lorsalin.module_base.utils.DeviceUtils
import org.json.JSONObject

object TickerActionUtils {
    fun tickerAction() {
        val map = JSONObject()
        map.put("appVersion", DeviceUtils.getCurrentVersionCode(BaseManager.getApplicationContext()))
        map.put("appVersionName", DeviceUtils.getCurrentVersionName(BaseManager.getApplicationContext()))
        map.put("os", "1")
        map.put("appPlatform", "1")
        map.put("channel", AppUtils.getAppChannel(BaseManager.getApplicationContext()))
        // The imei key is added only when a value comes back, while every other key is put
        // whatever its value.
        val imeiOrNull = DeviceUtils.getImeiorNull(BaseManager.getApplicationContext())
        if (imeiOrNull != null) {
            map.put("imei", imeiOrNull)
        }
        map.put("mac", DeviceUtils.getMacCommon(BaseManager.getApplicationContext()))
        map.put("oaid", DeviceUtils.getOaid())
        map.put("androidId", DeviceUtils.getAndroidId(BaseManager.getApplicationContext()))
        // Call this only after all keys are put, because uploadBuryingPoint turns the object into
        // text at once.
        uploadBuryingPoint(map)
    }

    private fun uploadBuryingPoint(jsonObject: JSONObject) {
        // A failure to build or dispatch the request is printed here and not thrown to
        // tickerAction's caller.
        try {
            val map = HashMap<String, Any>()
            // The whole object is sent as a single serialized string under the key json, not as
            // separate fields.
            map.put("json", jsonObject.toString())
            RetrofitRequest.sendPostRequest("/qopularize/upAction", map, object : Subscriber<Any?>() {
                override fun onResult(t: Any?) {
                    // the response is not used
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

}
