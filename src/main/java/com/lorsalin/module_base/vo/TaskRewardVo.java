package com.lorsalin.module_base.vo;

/**
 * Answer of a task reward claim.
 */
public class TaskRewardVo {
    private double rmb;

    public double getRmb() {
        return rmb;
    }
}
