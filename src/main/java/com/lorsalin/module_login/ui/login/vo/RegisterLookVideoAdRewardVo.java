/*
 * Holds only the reward amount, as the public double rmb.
 */
package com.lorsalin.module_login.ui.login.vo;

/**
 * Result of /v1/newRegister/registerSecondReward.
 */
public class RegisterLookVideoAdRewardVo {
    public double rmb;
}
