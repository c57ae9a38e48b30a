// Stand-in for Umeng share's platforms (com.umeng.socialize.bean.SHARE_MEDIA): WeChat chats.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN
}
