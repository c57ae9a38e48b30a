package com.lorsalin.farmgame.ui.task.vo;

/**
 * One task. status 2: reward ready to claim, 3: done, others: still to do.
 */
public class TaskDetailItemVo {
    public int id;
    public String name;
    public String type_name;
    public int status;
    public int gold;
    public int money;
    public int reward_type;
    public String go_url;
    public FinishTask finishTask;

    /**
     * What the timed web page asks for: seconds to stay and pages to read.
     */
    public static class FinishTask {
        public int countDown;
        public int readNum;
    }
}
