package com.lorsalin.module_base.net;

import com.lorsalin.module_base.retrofit.RetrofitRequest;
import com.lorsalin.module_base.retrofit.Subscriber;
import com.lorsalin.module_base.vo.TaskRewardVo;

import java.util.HashMap;
import java.util.Map;

/**
 * Requests that module_base's callers share.
 */
public class BaseModuleNet {

    /**
     * Claims a task's reward. With a null subscriber nobody waits for the answer.
     */
    public static void getTaskReward(String taskId, Subscriber<TaskRewardVo> subscriber) {
        Map<String, Object> map = new HashMap<>();
        map.put("taskId", taskId);
        if (subscriber == null) {
            subscriber = new Subscriber<TaskRewardVo>() {
                @Override
                public void onResult(TaskRewardVo taskRewardVo) {
                }
            };
        }
        RetrofitRequest.INSTANCE.sendGetRequest("/game/task/getTaskReward", map, subscriber);
    }

    /**
     * Reports a reward video event: 1 shown, 2 clicked.
     */
    public static void reportAdOperational(int type) {
        Map<String, Object> map = new HashMap<>();
        map.put("type", type);
        RetrofitRequest.INSTANCE.sendPostRequest("/ad/reportAdOperational", map, new Subscriber<Object>() {
            @Override
            public void onResult(Object o) {
            }
        });
    }
}
