/*
 * Holds named string keys, one per ad placement, declared as var so each one can be reassigned at
 * runtime.
 */
package com.lorsalin.module_base.manager.ad

/**
 * Reassigning any of these values changes it for every caller, since the object is a single shared
 * instance.
 */
object AppAdService {
    /**
     * 开屏广告
     */
    var SPLASH_AD: String = "farm_splashAd"

    /**
     * 提现激励视频
     */
    var TI_XIAN_VIDEO_AD: String = "farm_ti_xian_video_ad"

    //farm_signIn_reward_video_force (签到激励视频)
    var FARM_SIGNIN_REWARD_VIDEO_FORCE: String = "farm_signIn_reward_video_force"

    //farm_double_coin_before_dialog_big_img (大图弹框,在双倍领取金币前)
    var FARM_DOUBLE_COIN_BEFORE_DIALOG_BIG_IMG: String = "farm_double_coin_before_dialog_big_img"

    //farm_double_coin_after_dialog_big_img               (大图弹框,在双倍领取金币后)
    var FARM_DOUBLE_COIN_AFTER_DIALOG_BIG_IMG: String = "farm_double_coin_after_dialog_big_img"

    //farm_register_reward_dialog               (注册奖励弹框)
    var FARM_REGISTER_REWARD_DIALOG: String = "farm_register_reward_dialog"

    //farm_home_come_back_dialog_happy_get               (首页回归弹框)
    var FARM_HOME_COME_BACK_DIALOG_HAPPY_GET: String = "farm_home_come_back_dialog_happy_get"

    //farm_first_reward_video               (首次激励视频)
    var FARM_FIRST_REWARD_VIDEO: String = "farm_first_reward_video"

    //farm_bubble_reward_video               (冒泡激励视频)
    var FARM_BUBBLE_REWARD_VIDEO: String = "farm_bubble_reward_video"

    //farm_task_list                         (任务列表)
    var FARM_TASK_LIST: String = "farm_task_list"

}
