package com.huawei.updatesdk.task;

import static org.junit.Assert.assertEquals;

import com.huawei.updatesdk.base.app.task.bean.TaskRequest;
import com.huawei.updatesdk.base.app.task.bean.TaskResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * An update-server task makes the result type registered for its name; with no network it ends at once
 * (no retry), and a task name with no registered result type ends as a parameter error.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiTaskTest {
    @Test
    public void offlineAndUnknownTasksEndWithoutRetry() {
        TaskFactory.register("checkUpdate", TaskResult.class);
        TaskResult offline = new ApiTask(new TaskRequest("checkUpdate", "", "{}"), null).requestWithRetry();
        assertEquals(3, offline.getStatus());
        assertEquals(TaskResult.ErrorType.NO_NETWORK, offline.getErrorType());

        TaskResult unknown = new ApiTask(new TaskRequest("noSuchTask", "", "{}"), null).requestWithRetry();
        assertEquals(5, unknown.getStatus());
        assertEquals(TaskResult.ErrorType.PARAM_ERROR, unknown.getErrorType());
    }
}
