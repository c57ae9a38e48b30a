/*
 * Serializable holder for one box entry of the boxList in SignInNewObj: open condition, open
 * status, id, name, maximum gold reward, background image URL and a showTipView flag, with plain
 * getters and setters and no checks.
 */
package com.lorsalin.module_login.ui.signin.vo;

import java.io.Serializable;

public class SignInBoxtemVo implements Serializable {

    /**
     * Ints default to 0, Strings to null and showTipView to false until a setter or
     * deserialization fills them.
     */
    private int openCondition;
    private int openStatus;
    private int id;
    private String name;
    private int rewardMaxGold;
    private String backgroundImgUrl;

    private boolean showTipView;

    public int getOpenCondition() {
        return openCondition;
    }

    public void setOpenCondition(int openCondition) {
        this.openCondition = openCondition;
    }

    public int getOpenStatus() {
        return openStatus;
    }

    public void setOpenStatus(int openStatus) {
        this.openStatus = openStatus;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getRewardMaxGold() {
        return rewardMaxGold;
    }

    public void setRewardMaxGold(int rewardMaxGold) {
        this.rewardMaxGold = rewardMaxGold;
    }

    public String getBackgroundImgUrl() {
        return backgroundImgUrl;
    }

    public void setBackgroundImgUrl(String backgroundImgUrl) {
        this.backgroundImgUrl = backgroundImgUrl;
    }

    public boolean isShowTipView() {
        return showTipView;
    }

    public void setShowTipView(boolean showTipView) {
        this.showTipView = showTipView;
    }
}
