// Stand-in for Huawei update SDK (not served): the update-server tasks now running.
package com.huawei.updatesdk.service.tasks.support;

import com.huawei.updatesdk.task.ApiTask;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class TaskManager {
    private static final List<ApiTask> TASKS = new CopyOnWriteArrayList<>();

    private TaskManager() {
    }

    public static void addTask(ApiTask task) {
        TASKS.add(task);
    }

    public static List<ApiTask> getTasks() {
        return TASKS;
    }
}
