/*
 * Describes one selectable entry in the wallet account's list as a pure data holder whose
 * accessors only read and write fields. It mixes display text, amounts kept as strings, gold
 * counts kept as ints, a selection flag and reward video ad settings. Booleans start false, ints 0
 * and strings null until a setter runs. Callers change the selection through setSelected and read
 * it with isSelected.
 */
package com.lorsalin.farmgame.ui.wallet.vo;

public class WalletForwardMoneyVo {

    /**
     * The day count and the amounts are strings, so callers parse them and must handle a null or
     * non-numeric value themselves.
     */
    private String numDay;
    private String gold;
    private String remark;
    private String rmb;
    private boolean progress;
    private String redirectUrl;
    /**
     * Unlike gold above, these two counts are ints, and they read 0 until set.
     */
    private int allGold;
    private int taskGold;
    /**
     * Unlike the other fields this one is public, so it can be changed directly or through its
     * getter and setter, with the same effect.
     */
    public String is_withdraw;
    private String taskTypes;
    private String continueDocument;
    private String couponImg;
    private int id;
    private String title;
    /**
     * The boolean property is exposed as selected: the getter isSelected and the setter
     * setSelected both act on this field.
     */
    private boolean isSelected;
    private String identityType;
    private boolean adVideo;//是激励视频
    /**
     * Kept as a single string; any splitting of its contents is up to the caller.
     */
    private String adIds;//激励视频的ad_id

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getRmb() {
        return rmb;
    }

    public void setRmb(String rmb) {
        this.rmb = rmb;
    }

    public String getNumDay() {
        return numDay;
    }

    public void setNumDay(String numDay) {
        this.numDay = numDay;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public void setRedirectUrl(String redirectUrl) {
        this.redirectUrl = redirectUrl;
    }

    public String getGold() {
        return gold;
    }

    public void setGold(String gold) {
        this.gold = gold;
    }

    public String getIs_withdraw() {
        return is_withdraw;
    }

    public void setIs_withdraw(String is_withdraw) {
        this.is_withdraw = is_withdraw;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getAllGold() {
        return allGold;
    }

    public void setAllGold(int allGold) {
        this.allGold = allGold;
    }

    public int getTaskGold() {
        return taskGold;
    }

    public void setTaskGold(int taskGold) {
        this.taskGold = taskGold;
    }

    public String getTaskTypes() {
        return taskTypes;
    }

    public void setTaskTypes(String taskTypes) {
        this.taskTypes = taskTypes;
    }

    public String getContinueDocument() {
        return continueDocument;
    }

    public void setContinueDocument(String continueDocument) {
        this.continueDocument = continueDocument;
    }

    public String getCouponImg() {
        return couponImg;
    }

    public void setCouponImg(String couponImg) {
        this.couponImg = couponImg;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public String getIdentityType() {
        return identityType;
    }

    public void setIdentityType(String identityType) {
        this.identityType = identityType;
    }

    public boolean isAdVideo() {
        return adVideo;
    }

    public void setAdVideo(boolean adVideo) {
        this.adVideo = adVideo;
    }

    public boolean isProgress() {
        return progress;
    }

    public void setProgress(boolean progress) {
        this.progress = progress;
    }

    public String getAdIds() {
        return adIds;
    }

    public void setAdIds(String adIds) {
        this.adIds = adIds;
    }
}
