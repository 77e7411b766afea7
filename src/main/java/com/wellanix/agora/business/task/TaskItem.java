package com.wellanix.agora.business.task;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * A row of the task list: a section title (type 1) or a task (type 2 live, 3 daily/newcomer).
 */
public class TaskItem implements MultiItemEntity {

    private final Object data;
    private final int itemType;

    public TaskItem(Object data, int itemType) {
        this.data = data;
        this.itemType = itemType;
    }

    public Object getData() {
        return data;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
