package com.lorsalin.module_base.manager.vo

/**
 * The app's global config from /setting/globalConfig.
 */
class GlobalConfig(val videoInterValTime: Int, val tickerPosition: Int)
