package com.lorsalin.farmgame.ui.wallet.vo;

/**
 * Entry type of WalletAccountVo.binding; no field of it is read.
 */
public class WalletBindTypeVo {
}
