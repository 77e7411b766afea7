/*
 * Base for export jobs run as a Runnable. The constructor checks the network and export storage,
 * builds a random output path, creates its parent folders and records that path as the first temp
 * file. Subclasses append the files they produce to tempFiles. Every path that ends the task goes
 * through the shared cancelled flag: cancel sets it silently, and abort sets it, deletes temp
 * files, drops the session from ChatRoomLoginManager and posts the result code. Progress reaches
 * the callback either on the calling thread or posted to the main looper.
 */
package com.netease.nimlib.export.task;

import android.os.Handler;
import android.os.Looper;

import com.dralefen.StringDecoder;
import com.netease.nimlib.NimCore;
import com.netease.nimlib.export.ChatRoomLoginManager;
import com.netease.nimlib.invocation.InvocationRequest;
import com.netease.nimlib.util.log.NimLog;
import com.netease.nimlib.util.FileUtils;
import com.netease.nimlib.util.NetworkUtils;
import com.netease.nimlib.cache3.CacheFileType;
import com.netease.nimlib.util.storage.StorageUtil;
import com.netease.nimlib.sdk.migration.processor.IMsgExportProcessor;
import com.netease.nimlib.sdk.migration.processor.IMsgMigrationProgress;

import java.io.File;
import java.util.ArrayList;

public abstract class ExportTask implements Runnable {

    private static String TAG = StringDecoder.decode("");

    File outputFile;

    private Handler mainHandler;

    InvocationRequest session;

    /**
     * Written by cancel or abort, possibly from another thread, and read by the worker between
     * steps.
     */
    volatile boolean cancelled;

    private IMsgMigrationProgress progressCallback;

    private boolean deleteTempFiles;

    long startTime;

    /**
     * Deleted on cancel or abort, and only when deleteTempFiles was passed as true.
     */
    final ArrayList<File> tempFiles = new ArrayList<>();

    ExportTask(InvocationRequest session, IMsgMigrationProgress progressCallback, String TAG, boolean deleteTempFiles) {

        this.TAG = TAG;
        this.session = session;
        this.deleteTempFiles = deleteTempFiles;

        // Without a network the task ends at once with 415, before mainHandler and
        // progressCallback are assigned.
        if (!NetworkUtils.isNetworkAvailable(NimCore.getContext())) {
            abort(415);
            return;
        }

        // The name prefix depends on whether the callback is an IMsgExportProcessor. A dash-free
        // random UUID follows it, so each task gets its own file.
        String name = StringDecoder.decode(progressCallback instanceof IMsgExportProcessor ? "" : "")
                + FileUtils.randomUuidNoDash();
        String target = StorageUtil.getWritePath(name, CacheFileType.TYPE_EXPORT);
        // The path is computed first and storage is checked afterwards. If storage is unavailable
        // the task ends with -50.
        if (!StorageUtil.isAvailable(CacheFileType.TYPE_EXPORT)) {
            abort(-50);
            return;
        }

        mainHandler = new Handler(Looper.getMainLooper());
        this.progressCallback = progressCallback;
        outputFile = new File(target);
        if (!outputFile.getParentFile().exists()) {
            outputFile.getParentFile().mkdirs();
        }

        tempFiles.add(outputFile);
    }

    private void deleteTempFiles() {

        if (!deleteTempFiles) {
            return;
        }

        for (File tempFile : tempFiles) {
            if (tempFile.exists()) {
                tempFile.delete();
            }
        }
    }

    public boolean isCancelled() {
        return cancelled;
    }

    /**
     * Setting cancelled first makes any later abort or onError return early. A cancelled task
     * therefore posts no result code.
     */
    public void cancel() {

        cancelled = true;

        deleteTempFiles();
    }

    /**
     * Errors that arrive after cancellation are dropped. Otherwise they are logged and become an
     * abort with the given code.
     */
    protected void onError(final Exception e, String tag, int code) {

        if (cancelled) {
            return;
        }

        NimLog.logWarnWithThrowable(TAG, tag, e);
        e.printStackTrace();

        abort(code);
    }

    /**
     * Treats a null, missing or zero-length file as a failed step result.
     */
    boolean isInvalidFile(File file) {
        return file == null || !file.exists() || file.length() <= 0;
    }

    /**
     * When callInCurrentThread is false, the update is posted to the main thread with the values
     * captured here.
     */
    void reportProgress(int current, int total, boolean callInCurrentThread) {

        if (callInCurrentThread) {
            progressCallback.progressUpdate(current, total);
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    progressCallback.progressUpdate(current, total);
                }
            });
        }
    }

    // Ends the task once and hands the result code to the waiting invocation.
    void abort(int ResultCode) {

        // Only the first abort reaches the session, and a prior cancel suppresses it as well.
        if (cancelled) {
            return;
        }

        cancelled = true;

        deleteTempFiles();

        ChatRoomLoginManager.getInstance().remove(session);

        session.setCode(ResultCode).post();
    }
}
