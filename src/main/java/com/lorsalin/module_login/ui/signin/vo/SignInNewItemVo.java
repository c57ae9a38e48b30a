package com.lorsalin.module_login.ui.signin.vo;

import java.io.Serializable;

/**
 * One day of SignInNewObj.signInList. backgroundType: 1 big reward, 2 signed, 3 today, other not yet.
 */
public class SignInNewItemVo implements Serializable {
    private int backgroundType;
    private int rewardGold;

    public int getBackgroundType() {
        return backgroundType;
    }

    public int getRewardGold() {
        return rewardGold;
    }
}
