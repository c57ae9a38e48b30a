package com.lorsalin.farmgame.ui.splash

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.lorsalin.farmgame.api.ApiService
import com.lorsalin.farmgame.ui.splash.vo.FirstAwardVo
import com.lorsalin.module_base.retrofit.RetrofitRequest
import com.lorsalin.module_base.retrofit.Subscriber
import java.util.HashMap

/**
 * First-harvest rewards of the game screen, and the clipboard report.
 */
class GameModel : ViewModel() {

    val firstAwardData = MutableLiveData<List<FirstAwardVo>>()

    /**
     * The list reaches observers of firstAwardData; nothing is posted on failure.
     */
    fun getFirstAward() {
        RetrofitRequest.sendGetRequest(ApiService.getfirstAwardRewardList, null, object : Subscriber<List<FirstAwardVo>>() {
            override fun onResult(t: List<FirstAwardVo>?) {
                firstAwardData.postValue(t)
            }
        })
    }

    companion object {
        /**
         * Claims the reward of one level; call gets (null, true) on success, (server message, false) on failure.
         */
        fun getFirstReward(gradeNum: String, call: (String?, Boolean) -> Unit) {
            val map = HashMap<String, Any>()
            map["gradeNum"] = gradeNum
            RetrofitRequest.sendPostRequest(ApiService.getFirstAwardReward, map, object : Subscriber<Any?>() {
                override fun onResult(t: Any?) {
                    call.invoke(null, true)
                }

                // No super call: the caller shows msg itself.
                override fun onAfterFailure(resultCode: Int, msg: String?) {
                    call.invoke(msg, false)
                }
            })
        }

        /**
         * Reports the upgrade-channel text found on the clipboard (without its prefix).
         */
        fun updateClipContent(text: String) {
            val map = HashMap<String, Any>()
            map["content"] = text
            RetrofitRequest.sendPostRequest(ApiService.updateClipContent, map, object : Subscriber<Any?>() {
                override fun onResult(t: Any?) {
                }
            })
        }
    }
}
