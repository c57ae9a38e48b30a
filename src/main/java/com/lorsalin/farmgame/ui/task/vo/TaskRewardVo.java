package com.lorsalin.farmgame.ui.task.vo;

/**
 * Reward of a claimed task: type 1 is gold, any other type is red bag money.
 */
public class TaskRewardVo {
    public int num;
    public int type;
}
