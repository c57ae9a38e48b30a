package com.lorsalin.module_base.manager.ad

/**
 * One ad place: the name the app asks by and the id the ad SDK loads.
 */
class AdConfigVo(val adName: String, val adId: String)
