// Stand-in for Huawei update SDK (not served): receives the result of an update-server task.
package com.huawei.updatesdk.base.app.task.bean;

public interface ResultCallback {
    void onBackgroundResult(TaskRequest request, TaskResult result);

    void onResult(TaskRequest request, TaskResult result);
}
