// Stand-in for the NetEase NOS upload SDK (not served): runs one upload through the SDK's upload task.
package com.netease.yunxin.nos.task;

import android.content.Context;

import com.netease.yunxin.nos.cache.UploadTask;
import com.netease.yunxin.nos.model.UploadListener;
import com.netease.yunxin.nos.model.UploadOptions;

import java.io.File;

public final class UploadEngine {
    private final UploadTask task;

    private UploadEngine(UploadTask task) {
        this.task = task;
    }

    public static UploadEngine create(Context context, File file, Object tag, String uploadContext, UploadOptions options,
                                      UploadListener listener) {
        UploadTask task = new UploadTask(context, options.token, options.bucket, options.objectName, file, tag,
                uploadContext, options);
        task.listener = listener;
        return new UploadEngine(task);
    }

    public void run() {
        task.upload();
    }
}
