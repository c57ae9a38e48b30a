/*
 * Holds the server endpoint paths as string constants, grouped by feature: friends, update checks,
 * screenshot upload, WeChat binding, invitations, wallet and withdrawal, tasks, bubbles, harvest
 * rewards and payroll. The values are relative paths, and getFriendRule also carries a fixed query
 * key.
 */
package com.lorsalin.farmgame.api;

/**
 * getFriendRule, getFriendsList and getRecommendFriends are written without a leading slash,
 * unlike the others, and postBindWx and bindForwardInfo hold the same path string.
 */
public interface ApiService {

    /**
     * 获取好友规则配置
     */
    String getFriendRule = "sysEnt/getVal?key=game_rule_config";

    /**
     * 检测是否强制更新
     */
    String checkUpdate = "/setting/version";

    /**
     * 获取打开上传截图的状态
     */
    String getScoreStatus = "/mcn/comment/ifShow/window";

    /**
     * 上传截图
     */
    String postSubmitScore = "/mcn/comment/submit/comment";

    /**
     * 微信绑定
     */
    String postBindWx = "/home/data/v1/binding/idCardOrOpenId";

    /**
     * 获取微信绑定信息
     */
    String bindForwardInfo = "/home/data/v1/binding/idCardOrOpenId";

    //获取邀请信息
    String getInviteInfo = "/invite/initInfo";
    //获取邀请好友列表
    String getInviteFriendList = "/invite/getFriends";
    //获取提现信息
    String postCanWithDraw = "/home/data/v1/user/withdraw/count";
    //获取钱包收益明细
    String postWalletAccount = "/home/data/v1/user/withdraw/page";
    //提现
    String postWithDraw = "/home/data/v1/add/withdraw/rmb/new";

    //请求提现状态
    String postWithDrawStatus = "/home/data/v1/withdrawStatus";

    //更新剪切内容
    String updateClipContent = "/hdt/info/reportHdtInfo";

    //获取好友列表
    String getFriendsList = "game/friends/getMyFriendsNew";

    //获取推荐助力好友
    String getRecommendFriends = "game/friends/recommendFriends";
    //回归弹窗接口
    String getComeBackConfig = "/gameTimer/getOffLinerReward";
    //上报任务H5自动完成的状态
    String reportH5TimerTaskStatus = "/game/task/upTaskStatus";
    //获取任务列表
    String getTaskList = "/game/task/list";
    //获取任务奖励
    String getTaskReward = "/game/task/getTaskReward";
    //获取气泡信息
    String getHomeBubble = "/gameTimer/getBalloonConfig";
    //领取气泡数量
    String getBubbleAward = "/gameTimer/getBalloonReward";
    //看激励视频之后领取气泡
    String getBubbleAwardAfterVideo = "/gameTimer/balloonAddReward";

    //获取首次收获奖励列表
    String getfirstAwardRewardList = "/game/plant/select/harvest/reward";

    //确认获取奖励
    String getFirstAwardReward = "/game/plant/received/first/harvest/reward";
    //请求工资单状态统信息
    String getPayroll = "/home/data/v1/get/user/payroll";

}
