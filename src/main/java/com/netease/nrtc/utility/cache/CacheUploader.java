/*
 * Keeps at most one waiting upload request and, on demand, hands it to one background worker. The
 * worker gets a cache file for the request's id from FileCache (merged from the cache directory
 * when absent) and uploads it with NosUploader. On success it posts a report built from the
 * request's fields, then deletes the file. upload only records the request and runPending submits
 * it, so nothing is sent until runPending is called. pendingTask is the only state these two
 * methods share.
 */
package com.netease.nrtc.utility.cache;

import android.net.Uri;

import com.dralefen.StringDecoder;
import com.netease.nrtc.NosUploader;
import com.netease.nrtc.engine.impl.EngineConfig;
import com.netease.nrtc.engine.impl.UploadInfo;
import com.netease.yunxin.base.http.HttpStack;
import com.netease.yunxin.base.trace.Trace;
import com.netease.yunxin.nos.sdk.NosFacade;
import com.netease.yunxin.nos.sdk.UploadCallback;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class CacheUploader {

    private final ExecutorService executor;
    private final FileCache fileCache;
    private UploadTask pendingTask;
    private CacheUploader(){
        // With a maximum of one thread and an unbounded queue, submitted uploads run one at a time
        // in submission order. A core size of zero lets the idle thread end after 30 seconds.
        executor = new ThreadPoolExecutor(0, 1, 30L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
        fileCache = new FileCache();
    }

    public static CacheUploader create(String cacheDir) {
        CacheUploader cacheUploader = new CacheUploader();
        cacheUploader.setCacheDir(cacheDir);
        return cacheUploader;
    }

    private void setCacheDir(String cacheDir) {
        fileCache.setCacheDir(cacheDir);
    }

    public void upload(UploadInfo task) {
        // A request with the same id as the waiting one is dropped, so calling upload twice with
        // id 5 keeps the first. A request with a different id replaces the waiting one, which is
        // then never run.
        if(pendingTask!=null && pendingTask.getId()==task.getId()){
            Trace.i(StringDecoder.decode(""), StringDecoder.decode(""));
            return;
        }
        pendingTask = new UploadTask(fileCache, task);
    }

    public void runPending() {
        if(pendingTask==null)
            return;
        executor.execute(pendingTask);
        // Clearing after submission makes a second runPending a no-op until upload is called
        // again.
        pendingTask = null;
    }

    private static class UploadTask implements Runnable {
        private final FileCache cache;
        private final UploadInfo task;
        UploadTask(FileCache cache, UploadInfo task) {
            this.cache = cache;
            this.task = task;
        }

        @Override
        public void run() {
            String cachedFilePath = null;
            try {
                // The cache key is formatted from the id, so a later request with the same id
                // reuses an existing file instead of merging again.
                cachedFilePath = cache.getCachedFile(String.format(StringDecoder.decode(""), task.getId()));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A null path comes from an empty cache directory or from a caught exception. Either
            // way nothing is uploaded.
            if(cachedFilePath==null){
                Trace.e(StringDecoder.decode(""), StringDecoder.decode("") + cache.getCacheDir());
                return;
            }
            final File cachedFile = new File(cachedFilePath);
            UploadCallback uploadCallback = new UploadCallback() {

                @Override
                public void onSuccess(Object o, String s) {
                    Trace.i(StringDecoder.decode(""), String.format(StringDecoder.decode(""), o));
                    // The report goes out only after a successful upload, carrying the id, report
                    // value, client tag, a URL built from the upload token, and the extra data.
                    HttpStack.HttpStackResponse response =
                            HttpStack.doPost(Uri.parse(StringDecoder.decode("")).buildUpon()
                        .appendQueryParameter(StringDecoder.decode(""), String.valueOf(task.getId()))
                        .appendQueryParameter(StringDecoder.decode(""), String.valueOf(task.getReportValue()))
                        .appendQueryParameter(StringDecoder.decode(""), EngineConfig.clientTag)
                        .appendQueryParameter(StringDecoder.decode(""), NosFacade.buildFormatUrl(task.getUploadToken()))
                        .appendQueryParameter(StringDecoder.decode(""), task.getReportExtra())
                        .build().toString());
                    // A null or non-200 response is only logged. The file below is deleted in both
                    // cases.
                    if(response==null || response.code!=200)
                        Trace.e(StringDecoder.decode(""), String.format(StringDecoder.decode(""),
                                (response==null? StringDecoder.decode(""): response.result)));
                    else
                        Trace.i(StringDecoder.decode(""), String.format(StringDecoder.decode(""), o, response.result));
                    // the merged file is removed once the upload has been reported
                    cachedFile.delete();
                }

                @Override
                public void onFailure(Object o, int i, String s) {
                    // On failure the file is kept, so a retry with the same id finds it without
                    // merging.
                    Trace.e(StringDecoder.decode(""), String.format(StringDecoder.decode(""), o, i, s));
                }

                @Override
                public void onProgress(Object o, long l, long l1) {
                    Trace.d(StringDecoder.decode(""), String.format(StringDecoder.decode(""), o, l, l1));
                }

                @Override
                public void onCanceled(Object o) {

                }
            };
            NosUploader.upload(cachedFilePath, cachedFilePath, task.getUploadToken(), uploadCallback);
        }

        /**
         * upload uses this to recognise a duplicate of the waiting request.
         */
        public long getId(){
            return task.getId();
        }
    }
}
