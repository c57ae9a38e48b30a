package com.lorsalin.module_login.ui.login.vo;

/**
 * One withdraw record of /login/v1/query/withdraw/record, shown in the login screen's marquee.
 */
public class RewardsInLoginHome {
    private String headUrl;
    private String nickName;
    private double rmb;

    public String getHeadUrl() {
        return headUrl;
    }

    public String getNickName() {
        return nickName;
    }

    public double getRmb() {
        return rmb;
    }
}
