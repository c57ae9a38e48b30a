/*
 * Sends integer event codes on the global RxBus so that subscribers can react. Each helper sends
 * one fixed code, while updateH5Info sends whatever code it is given.
 */
package com.lorsalin.module_base

import com.eightbitlab.rxbus.Bus

/**
 * 全局事件收发器
 */
object BusManager{
    const val CODE_GAME = 0//协议调用
    const val CODE_REFRESH_USERINFO = 1//更新用户信息
    const val CODE_REFRESH_PAT = 2//更新水葫芦，牛肉，鸡腿数量
    const val CODE_REFRESH_LAND = 3//更新已开田地信息
    const val CODE_REFRESH_SEED = 4//更新仓库信息
    const val CODE_REFRESH_ALL = 5//更新已开田地信息及所有用户信息
    const val CODE_REFRESH_ACTIVE = 6//应用变成前台后重启游戏
    const val CODE_BACK2GAME = 100//退回游戏
    const val CODE_LOGIN_IN = 101//应用启动时调用，启动游戏
    const val CODE_TOKEN_PAST = 102//token过期
    const val CODE_AUDIO_CHANGE = 103//音乐音效开启关闭
    const val CODE_GAME2BACK = 104//打开游戏
    const val CODE_AUDIO_PAUSE = 105//暂停音乐
    const val CODE_AUDIO_RESUME = 106//开始音乐
    const val CODE_RANDOM_STEAL = 107
    const val CODE_FINISH_FRIENDS = 108

    fun loginIn(){
        Bus.send(CODE_LOGIN_IN)
    }
    fun refreshGame() {
        Bus.send(CODE_GAME)
    }

    fun back2Game(){
        Bus.send(CODE_BACK2GAME)
    }

    fun game2Back(){
        Bus.send(CODE_GAME2BACK)
    }
    fun tokenPast(){
        Bus.send(CODE_TOKEN_PAST)
    }
    fun audioChanged(){
        Bus.send(CODE_AUDIO_CHANGE)
    }

    /**
     * The caller's code goes out unchanged, so any constant above, or any other integer, can be
     * sent.
     */
    fun updateH5Info(code:Int) {
        Bus.send(code)
    }

}
