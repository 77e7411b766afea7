// Stand-in for Huawei update SDK (not served): the update downloads now running.
package com.huawei.updatesdk.service.task.manager;

import com.huawei.updatesdk.download.task.DownloadTask;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class TaskManager {
    private static final List<DownloadTask> TASKS = new CopyOnWriteArrayList<>();

    private TaskManager() {
    }

    public static void add(DownloadTask task) {
        TASKS.add(task);
    }

    public static List<DownloadTask> getInstance() {
        return TASKS;
    }
}
