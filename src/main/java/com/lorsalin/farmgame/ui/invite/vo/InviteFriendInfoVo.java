package com.lorsalin.farmgame.ui.invite.vo;

/**
 * One invited friend; valid is 1 once the friend has withdrawn.
 */
public class InviteFriendInfoVo {
    public String headUrl;
    public String nickname;
    public int valid;
}
