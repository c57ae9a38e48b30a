/*
 * Holds the storage key for the clipboard invite hint on the home screen.
 */
package com.lorsalin.farmgame.config;

public class KeyConstants {

    /**
     * 首页邀请码的提示信息
     */
    public static final String KEY_DATA_CLIP_INVITE = "key_data_clip_invite";
}
