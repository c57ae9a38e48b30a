package com.lorsalin.farmgame.manager.comeback;

/**
 * Answer of /gameTimer/getOffLinerReward: type 1 gives the offline seconds needed, type 2 the gold.
 */
public class ComeBackRewardVo {

    private int type;
    private int gold;
    private int second;

    public int getType() {
        return type;
    }

    public int getGold() {
        return gold;
    }

    public int getSecond() {
        return second;
    }
}
