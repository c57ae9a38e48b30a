package com.lorsalin.module_login.ui.personal.config

import com.lorsalin.module_base.BaseManager
import com.lorsalin.module_base.BusManager
import com.lorsalin.module_base.utils.MultiChannelSharedUtil

/**
 * The game's sound switch, kept in the settings; on by default.
 */
object AudioManager {
    private const val KEY_AUDIO = "Audio_Switch"

    fun isAudioOpen(): Boolean {
        return MultiChannelSharedUtil.getParam(BaseManager.getApplicationContext(), KEY_AUDIO, true) as Boolean
    }

    fun switchAudio(open: Boolean) {
        MultiChannelSharedUtil.setParam(BaseManager.getApplicationContext(), KEY_AUDIO, open)
        // The game page switches its music on this event.
        BusManager.audioChanged()
    }
}
