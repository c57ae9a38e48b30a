/*
 * Holds the invite summary in LiveData and fetches the friend list page by page. getInviteInfoData
 * posts the /invite/initInfo result, or null on failure, into inviteInfoData for observers.
 * loadInviteFriendList keeps no state and hands the /invite/getFriends response to a subscriber
 * the caller supplies.
 */
package com.lorsalin.farmgame.ui.invite

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.lorsalin.farmgame.ui.invite.vo.InviteFriendInfoVo
import com.lorsalin.farmgame.ui.invite.vo.InviteInfoVo
import com.lorsalin.module_base.retrofit.RetrofitRequest
import com.lorsalin.module_base.retrofit.Subscriber
import com.lorsalin.module_base.vo.PagerVo

class InviteFriendModel : ViewModel() {
    val inviteInfoData: MutableLiveData<InviteInfoVo> by lazy {
        MutableLiveData<InviteInfoVo>()
    }



    fun getInviteInfoData() {
        RetrofitRequest.sendGetRequest("/invite/initInfo", null,
            object : Subscriber<InviteInfoVo>() {
                override fun onResult(t: InviteInfoVo?) {
                    // postValue may be called from any thread; observers receive the value on the
                    // main thread.
                    inviteInfoData.postValue(t)
                }

                override fun onAfterFailure(resultCode: Int, msg: String?) {
                    super.onAfterFailure(resultCode, msg)
                    // Failure still notifies observers, with null, so they can drop a stale
                    // summary.
                    inviteInfoData.postValue(null)
                }
            }
        )
    }

    companion object {
        /**
         * Sends pageNum and pageSize as request parameters; pageSize defaults to 10.
         */
        fun loadInviteFriendList(pageNum: Int, pageSize: Int = 10, subscriber: Subscriber<PagerVo<InviteFriendInfoVo>>) {
            val map = hashMapOf<String, Any?>("pageNum" to pageNum, "pageSize" to pageSize)
            RetrofitRequest.sendGetRequest("/invite/getFriends", map, subscriber)
        }
    }

}
