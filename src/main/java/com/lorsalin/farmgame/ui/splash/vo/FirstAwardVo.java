/*
 * Carries one level of the first-harvest list that GameModel.getFirstAward posts; status is the
 * only field with a setter, so it alone can be changed in place on an item already received.
 */
package com.lorsalin.farmgame.ui.splash.vo;

/**
 * One level of the first-harvest rewards. status: 0 not yet claimable, 1 claimable, 2 claimed.
 */
public class FirstAwardVo {

    private int gradeNum;
    private int userLevel;
    private int rewardVal;
    private String image;
    private int status;

    public int getGradeNum() {
        return gradeNum;
    }

    public int getUserLevel() {
        return userLevel;
    }

    public int getRewardVal() {
        return rewardVal;
    }

    public String getImage() {
        return image;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
