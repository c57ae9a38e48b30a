/*
 * Serializable holder for one int status value, which reads 0 until set.
 */
package com.lorsalin.farmgame.ui.wallet.vo;

import java.io.Serializable;

public class ScoreStatusVo implements Serializable {

    private int showStatus;

    public int getShowStatus() {
        return showStatus;
    }

    public void setShowStatus(int showStatus) {
        this.showStatus = showStatus;
    }
}
