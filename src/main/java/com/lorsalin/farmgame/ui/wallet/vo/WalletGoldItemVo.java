/*
 * Plain record of one gold entry, with public fields and no accessors or logic.
 */
package com.lorsalin.farmgame.ui.wallet.vo;

public class WalletGoldItemVo {

    public String cause;
    public Long creatdate;
    public int gold;
    public int layoutType;
    public String name;
    public int rmb;
    public int type;
}
