/*
 * Holds the state of a wallet account as a plain data object with no logic: each getter returns
 * its field and each setter overwrites it, so any check on the values is left to the callers.
 * Amounts named gold and rmb are kept as strings, while limits, rates and yes/no flags are ints.
 * Two lists carry the entries and the binding options.
 */
package com.lorsalin.farmgame.ui.wallet.vo;

import java.util.List;

public class WalletAccountVo {

    /**
     * These amounts are strings, so callers must parse them before any arithmetic; each is null
     * until set.
     */
    private String gold;
    private String rmb;
    private String sumRmb;
    private String toDayrmb;
    /**
     * Int fields read 0 until set, so an unset object cannot be told apart from one that holds 0.
     */
    private int is_withdraw;
    private String gold_rmb;
    /**
     * Holds WalletForwardMoneyVo entries and is null until set; the setter stores the caller's
     * list object itself, so later changes the caller makes to that list show here.
     */
    private List<WalletForwardMoneyVo> list;
    private int maxRmb;//可以预算的最大
    private int rate;
    private int isModifyIdCard;//是否可以修改身份证
    private int is_withdraw_today; //今天是否已提现
    /**
     * Unlike the int flags above, these two binding flags are strings, so they are null rather
     * than 0 until set.
     */
    private String is_weixin;           //是否绑定微信
    private String is_zhifubao;           //是否绑定支付宝

    private String exchange_rmb;
    private List<WalletBindTypeVo>  binding;//绑定方式


    public String getGold() {
        return gold;
    }

    public void setGold(String gold) {
        this.gold = gold;
    }

    public String getRmb() {
        return rmb;
    }

    public void setRmb(String rmb) {
        this.rmb = rmb;
    }

    public String getSumRmb() {
        return sumRmb;
    }

    public void setSumRmb(String sumRmb) {
        this.sumRmb = sumRmb;
    }

    public String getToDayrmb() {
        return toDayrmb;
    }

    public void setToDayrmb(String toDayrmb) {
        this.toDayrmb = toDayrmb;
    }

    public int getIs_withdraw() {
        return is_withdraw;
    }

    public void setIs_withdraw(int is_withdraw) {
        this.is_withdraw = is_withdraw;
    }

    public String getGold_rmb() {
        return gold_rmb;
    }

    public void setGold_rmb(String gold_rmb) {
        this.gold_rmb = gold_rmb;
    }

    public String getIs_zhifubao() {
        return is_zhifubao;
    }

    public void setIs_zhifubao(String is_zhifubao) {
        this.is_zhifubao = is_zhifubao;
    }

    public String getIs_weixin() {
        return is_weixin;
    }

    public void setIs_weixin(String is_weixin) {
        this.is_weixin = is_weixin;
    }

    public List<WalletBindTypeVo> getBinding() {
        return binding;
    }

    public void setBinding(List<WalletBindTypeVo> binding) {
        this.binding = binding;
    }

    public List<WalletForwardMoneyVo> getList() {
        return list;
    }

    public void setList(List<WalletForwardMoneyVo> list) {
        this.list = list;
    }

    public int getMaxRmb() {
        return maxRmb;
    }

    public void setMaxRmb(int maxRmb) {
        this.maxRmb = maxRmb;
    }

    public int getRate() {
        return rate;
    }

    public void setRate(int rate) {
        this.rate = rate;
    }

    public int getIsModifyIdCard() {
        return isModifyIdCard;
    }

    public void setIsModifyIdCard(int isModifyIdCard) {
        this.isModifyIdCard = isModifyIdCard;
    }

    public int getIs_withdraw_today() {
        return is_withdraw_today;
    }

    public void setIs_withdraw_today(int is_withdraw_today) {
        this.is_withdraw_today = is_withdraw_today;
    }

    public String getExchange_rmb() {
        return exchange_rmb;
    }

    public void setExchange_rmb(String exchange_rmb) {
        this.exchange_rmb = exchange_rmb;
    }
}
