/*
 * Caches a config fetched from the server and answers lookups from it, using fixed defaults until
 * a non-null response arrives.
 */
package com.lorsalin.module_base.manager

import com.lorsalin.module_base.manager.vo.GlobalConfig
import com.lorsalin.module_base.retrofit.RetrofitRequest
import com.lorsalin.module_base.retrofit.Subscriber

object AppConfigManager {
    private var globalConfig:GlobalConfig?=null
    fun getAppConfig() {
        RetrofitRequest.sendGetRequest("/setting/globalConfig",null,object:Subscriber<GlobalConfig>(){
            override fun onResult(t: GlobalConfig?) {
                // A null response leaves any earlier config in place.
                t?.let {
                    globalConfig = t
                }
            }
        })
    }

    fun getVideoAdPlaySpaceTime():Int{
        return globalConfig?.videoInterValTime ?: 3
    }

    fun getTickerPosition():Int{
        return globalConfig?.tickerPosition ?: 1
    }

}
