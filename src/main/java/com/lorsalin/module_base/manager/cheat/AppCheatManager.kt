/*
 * Reports through a Boolean callback whether any installed package also appears in a list served
 * by the backend. The local package list comes from DeviceUtils and is kept once it is non-null.
 * The remote list is fetched by one POST and kept once a response arrives, so later calls answer
 * synchronously. A missing local list or a failed request reports false.
 */
package com.lorsalin.module_base.manager.cheat

import com.lorsalin.module_base.BaseManager
import com.lorsalin.module_base.retrofit.RetrofitRequest
import com.lorsalin.module_base.retrofit.Subscriber
import com.lorsalin.module_base.utils.DeviceUtils

class AppCheatManager private constructor() {
    companion object {
        val instance: AppCheatManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            AppCheatManager()
        }
    }

    private var localAppList: List<String>? = null
    private var remoteAppList: List<String>? = null

    /**
     * Answers at once when both lists are cached. Otherwise the callback fires later from the
     * request's onResult or onAfterFailure.
     */
    fun isCheatDevice(call: (Boolean) -> Unit) {
        if (localAppList == null) {
            getLocalAppList()
        }
        if (localAppList == null) {
            call.invoke(false)
            return
        }
        if (remoteAppList == null) {
            getCheatList(call)
        } else {
            val result = localAppList!!.find {
                remoteAppList!!.contains(it)
            }
            if (result != null) {
                call.invoke(true)
            } else {
                call.invoke(false)
            }
        }
    }

    private fun getCheatList(call: (Boolean) -> Unit) {
        RetrofitRequest.sendPostRequest(
            "/setting/getCheatAppList", null,
            object : Subscriber<List<String>>() {
                override fun onResult(result: List<String>?) {
                    // A null result is stored as an empty list, so the cache counts as filled and
                    // later calls skip the request and report false.
                    remoteAppList = result
                    if (remoteAppList == null) {
                        remoteAppList = ArrayList<String>()
                    }

                    val result = localAppList!!.find {
                        remoteAppList!!.contains(it)
                    }
                    if (result != null) {
                        call.invoke(true)
                    } else {
                        call.invoke(false)
                    }
                }

                override fun onAfterFailure(resultCode: Int, msg: String?) {
                    super.onAfterFailure(resultCode, msg)
                    call.invoke(false)
                }
            })
    }

    private fun getLocalAppList() {
        val appList: Map<String, String>? =
            DeviceUtils.getAppList(BaseManager.getApplicationContext())
        // Expects the "appPackage" entry to be comma-separated, so "a.b,c.d" becomes [a.b, c.d]; a
        // missing map or entry leaves the list null.
        localAppList = appList?.get("appPackage")?.split(",")?.toList()
    }
}
