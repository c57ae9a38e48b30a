package com.lorsalin.farmgame.ui.task.vo;

import java.util.List;

/**
 * The task list with its notice line; an empty msg hides the notice.
 */
public class TaskTypeDataVo {
    public String msg;
    public List<TaskDetailItemVo> list;
}
