/*
 * Starts uploads by validating parameters, building a FileUploader wrapped in a TaskRunnable and
 * submitting it to a shared executor that is created on first use. The runnable is returned so the
 * caller can cancel it. shutdown stops that executor and clears it, so the next startTask builds a
 * new one.
 */
package com.netease.nimlib.task;

import android.content.Context;

import com.dralefen.StringDecoder;
import com.netease.nimlib.concurrent.TaskExecutor;
import com.netease.nimlib.storage.upload.core.exception.ParamException;
import com.netease.nimlib.m.a.b.model.UploadListener;
import com.netease.nimlib.m.a.b.model.UploadParams;
import com.netease.nimlib.upload.task.FileUploader;
import com.netease.nimlib.m.a.b.util.NetUtils;

import java.io.File;

/**
 * 上传任务调度器
 */
public class TaskScheduler {

    /**
     * One executor is shared by every upload; it is null until the first startTask and again after
     * shutdown.
     */
    private static TaskExecutor executor;

    public static void shutdown() {
        // The field is read once, so stop and the reset act on the same instance.
        TaskExecutor current = executor;
        if (current != null) {
            current.stop();
            executor = null;
        }
    }

    private static TaskExecutor getExecutor() {
        if (executor == null) {
            executor = new TaskExecutor(StringDecoder.decode(""), TaskExecutor.multiThreadConfig, true);
        }
        return executor;
    }

    public static TaskRunnable startTask(Context context, File file, Object obj, String customHeaders, UploadParams params, UploadListener callback) throws ParamException {
        // Invalid arguments throw ParamException here, before any task or executor is created.
        NetUtils.checkUploadParams(context, file, obj, params, callback);

        FileUploader task = new FileUploader(context, params.getToken(), params.getBucket(), params.getObjectName(), file, obj, customHeaders, params);
        TaskRunnable runnable = new TaskRunnable(task, callback);
        // The upload runs later on an executor thread, and this method returns without waiting for
        // it.
        getExecutor().execute(runnable);
        return runnable;
    }
}
