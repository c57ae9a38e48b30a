/*
 * Makes the network calls for the task screen, both as GET requests through RetrofitRequest with
 * query maps built here. getTaskList returns the task list through a callback, and postTaskReward
 * reports the claim result through a LiveData that the activity observes.
 */
package com.lorsalin.farmgame.ui.task

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.lorsalin.farmgame.ui.task.vo.TaskRewardVo
import com.lorsalin.farmgame.ui.task.vo.TaskTypeDataVo
import com.lorsalin.module_base.BaseManager
import com.lorsalin.module_base.retrofit.RetrofitRequest
import com.lorsalin.module_base.retrofit.Subscriber
import com.lorsalin.module_base.utils.LocationUtil
import com.scallion.journeyalbum.model.api.ApiException
import java.util.HashMap

class TaskListModel : ViewModel() {

    /**
     * Created on first access. postValue is used so results from the request callback reach
     * observers on the main thread.
     */
    private val taskRewardLiveData by lazy {
        MutableLiveData<TaskRewardVo>()
    }

    fun taskRewardData(): MutableLiveData<TaskRewardVo> {
        return taskRewardLiveData
    }

    fun postTaskReward(taskId: String) {
        val map = HashMap<String, Any>()
        map.put("taskId", taskId)
        // taskId is sent as a string query parameter. A null result and a failure both post null,
        // which the activity treats as a failed claim.
        RetrofitRequest.sendGetRequest("/game/task/getTaskReward", map, object : Subscriber<TaskRewardVo>() {
            override fun onResult(t: TaskRewardVo?) {
                t?.let {
                    taskRewardLiveData.postValue(it)
                } ?: kotlin.run {
                    taskRewardLiveData.postValue(null)
                }
            }

            override fun onAfterFailure(result: Int, msg: String) {
                taskRewardLiveData.postValue(null)
            }
        })
    }

    fun getTaskList(call: (TaskTypeDataVo?, ApiException?) -> Unit) {
        val map = HashMap<String, Any>()
        // Each coordinate is added only when the location map exists and has that key, so latitude
        // and longitude are sent or left out separately. With no location, the list is requested
        // without either.
        val location = LocationUtil.getInstance(BaseManager.getApplicationContext()).getLocation()
        if (location != null) {
            val longitude = location["longitude"]
            val latitude = location["latitude"]
            if (latitude != null) {
                map.put("latitude", latitude)
            }
            if (longitude != null) {
                map.put("longitude", longitude)
            }
        }
        RetrofitRequest.sendGetRequest("/game/task/list", map, object : Subscriber<TaskTypeDataVo>() {
            override fun onResult(t: TaskTypeDataVo?) {
                call.invoke(t, null)
            }

            // Failure calls super first, then passes null data with the wrapped throwable. Success
            // always passes a null exception, even when the result itself is null.
            override fun onFailure(t: Throwable) {
                super.onFailure(t)
                call.invoke(null, ApiException(t))
            }
        })
    }
}
