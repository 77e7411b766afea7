/*
 * Adapts a FileUploader to Runnable so an executor can run its upload, attaching the callback when
 * built and passing cancel through to the task.
 */
package com.netease.nimlib.task;

import com.dralefen.StringDecoder;
import com.netease.nimlib.util.log.NimLog;
import com.netease.nimlib.m.a.b.model.UploadListener;
import com.netease.nimlib.upload.task.FileUploader;
import com.netease.nimlib.m.a.b.util.NetUtils;

/**
 * 执行上传任务的 Runnable
 */
public class TaskRunnable implements Runnable {

    private static final String tag = NetUtils.tagFor(TaskRunnable.class);

    private FileUploader task;

    /**
     * constructor
     *
     * @param task     upload task
     * @param callback upload callback
     */
    public TaskRunnable(FileUploader task, UploadListener callback) {
        this.task = task;
        // The callback is attached here, before the runnable can reach an executor and call
        // upload.
        this.task.setCallback(callback);
    }

    public void cancel() {
        NimLog.logWarn(tag, StringDecoder.decode(""));
        // Cancel logs a warning and then leaves stopping the upload to the task.
        task.cancel();
    }

    @Override
    public void run() {
        task.upload();
    }
}
