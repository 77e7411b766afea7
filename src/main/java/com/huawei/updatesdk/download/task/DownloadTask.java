/*
 * Downloads one file over HTTP on a background thread into a directory under the app cache path,
 * checks its length and hash, and reports progress and the outcome as intents. doInBackground
 * registers the task with TaskManager and calls saveToFile, which opens the target file and hands
 * it to fetchContent to stream the response. fetchContent posts status codes through
 * notifyProgress to ProgressHandler, which turns them into messages and broadcasts. The connection
 * field is shared with cancelDownload, which may run on another thread: it disconnects and sets
 * cancelled, so the resulting error is reported as CANCELED rather than FAILED.
 */
package com.huawei.updatesdk.download.task;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.dralefen.StringDecoder;
import com.huawei.updatesdk.support.common.log.base.impl.Logger2;
import com.huawei.updatesdk.text.StreamUtils2;
import com.huawei.updatesdk.base.framework.env.AppEnv;
import com.huawei.updatesdk.intent.IntentWrapper;
import com.huawei.updatesdk.service.broadcast.IntentSender;
import com.huawei.updatesdk.service.download.UpdateDispatcher;
import com.huawei.updatesdk.service.task.manager.TaskManager;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;

public class DownloadTask extends AsyncTask<Void, Void, Void> {

    /**
     * Message what codes sent from fetchContent to ProgressHandler; the final one is also stored
     * in the broadcast Bundle.
     */
    private static final int DOWNLOAD_STATUS_INPROGRESS = 2;

    private static final int DOWNLOAD_STATUS_CANCELED = 3;

    private static final int DOWNLOAD_STATUS_SUCCEED = 4;

    private static final int DOWNLOAD_STATUS_FAILED = 5;

    private DownloadInfo info;

    /**
     * Set only by cancelDownload, and only when a connection exists; every error exit in
     * fetchContent reads it to choose between CANCELED and FAILED.
     */
    private boolean cancelled = false;

    /**
     * The no-argument Handler constructor binds to the Looper of the thread that constructs this
     * task, so messages are handled there rather than on the worker thread.
     */
    private Handler handler = new ProgressHandler();

    /**
     * Assigned by fetchContent on the worker thread and read by cancelDownload, possibly from
     * another thread.
     */
    private HttpURLConnection connection;

    public DownloadTask(DownloadInfo downloadInfo) {

        this.info = downloadInfo;
    }

    private void notifyProgress(int progress, int total, int status)
    {
        // A fresh DownloadInfo carries only progress and total, so the handler never touches the
        // task's own info.
        DownloadInfo info = new DownloadInfo();
        info.setProgress(progress);
        info.setTotal(total);

        // Reading the field once into a local keeps a concurrent detachHandler from nulling it
        // between the check and the send.
        Handler handler = this.handler;
        if(handler == null)
            return;
        // 消息携带进度信息
        Message message = handler.obtainMessage(status, info);
        handler.sendMessage(message);
    }

    private void saveToFile(DownloadInfo downloadInfo, String filePath) {

        // Returns with no status message, so listeners hear nothing in this case.
        if ((null == downloadInfo) || TextUtils.isEmpty(downloadInfo.getUrl())) {
            return;
        }
        filePath = filePath + StringDecoder.decode("");
        File downloadFile = new File(filePath);
        OutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(downloadFile);
            // Any false result, including a cancel or a hash mismatch, deletes the whole download
            // directory, not only this file.
            if (!this.fetchContent(downloadInfo, outputStream, filePath)) {
                StreamUtils2.deleteFile(new File(getDownloadDir()));
            }

        }
        catch (FileNotFoundException ex) {
            Logger2.d(StringDecoder.decode(""), StringDecoder.decode("") + ex.toString());
        }
        catch (Exception e) {
            Logger2.d(StringDecoder.decode(""), StringDecoder.decode("") + e.toString());
        }
        finally {
            // Closing the buffered wrapper in fetchContent also closes this stream; this close
            // covers exits where the wrapper was never created, such as a non-2xx response.
            if (outputStream != null) {
                try {
                    outputStream.close();
                }
                catch (IOException e) {
                    Logger2.d(StringDecoder.decode(""), StringDecoder.decode(""));
                }
            }
        }
    }

    private void closeStreams(InputStream inputStream, OutputStream outputStream){

        // Each stream is closed in its own try so that a failure closing the input still lets the
        // output close; null arguments are skipped.
        try {
            if (inputStream != null) {
                inputStream.close();
            }
        } catch (IOException e) {
            Logger2.d(StringDecoder.decode(""), StringDecoder.decode("") + e.toString());
        }
        try {
            if (outputStream != null) {
                outputStream.close();
            }
        } catch (IOException e) {
            Logger2.d(StringDecoder.decode(""), StringDecoder.decode("") + e.toString());
        }
    }

    /**
     * Returns true only if the bytes read equal the expected positive total and the file hash
     * matches the expected hash, ignoring case. Each exit reports CANCELED or FAILED unless
     * SUCCEED was already sent, then closes streams, removes the task from TaskManager and
     * disconnects.
     */
    private boolean fetchContent(DownloadInfo downloadInfo, OutputStream outputStream, String filePath) {

        int hasReadLen = 0;
        boolean result = false;
        // Stays -1 until a 200 or 206 response, so earlier failure reports carry -1 as the total.
        int totalLen = -1;
        InputStream inputStream = null;
        OutputStream fos = null;
        try {
            connection = HttpConnectionFactory.getInstance().openConnection(downloadInfo.getUrl());
            if(connection == null)
            {
                if(cancelled) {
                    notifyProgress(0, totalLen, DOWNLOAD_STATUS_CANCELED);
                } else {
                    notifyProgress(0, totalLen, DOWNLOAD_STATUS_FAILED);
                }
                closeStreams(inputStream, fos);
                TaskManager.getInstance().remove(this);
                this.disconnect();
                return false;
            }
            connection.connect();
            int status = connection.getResponseCode();
            // A 206 body is handled like a 200 one and written from the start of the file.
            if ((HttpURLConnection.HTTP_OK == status)
                    || (HttpURLConnection.HTTP_PARTIAL == status)) {

                // The expected length comes from DownloadInfo, not from the response headers.
                totalLen = downloadInfo.getTotal();
                inputStream = new BufferedInputStream(connection.getInputStream(), 8192);
                fos = new BufferedOutputStream(outputStream, 8192);
                byte buf[] = new byte[8192];
                // Starting at 0 makes the first chunk report at once; after that reports go out at
                // most about once per second.
                long preNotifyTime = 0;
                int len = 0;
                while ((len = inputStream.read(buf)) != -1) {
                    fos.write(buf, 0, len);
                    hasReadLen += len;
                    if (Math.abs(System.currentTimeMillis() - preNotifyTime) > 1000) {
                        preNotifyTime = System.currentTimeMillis();
                        // Skipped when the count equals the total, so a complete file ends with
                        // SUCCEED alone; e.g. total 20000 with a first read of 8192 reports
                        // 8192/20000 at once.
                        if(hasReadLen != totalLen)
                            notifyProgress(hasReadLen, totalLen, DOWNLOAD_STATUS_INPROGRESS);
                    }
                }
                closeStreams(inputStream, fos);
                // Nulling these makes the later closeStreams calls, here and in the catch blocks,
                // skip the already closed streams.
                fos = null;
                inputStream = null;
                // 检查Hash
                if (hasReadLen == totalLen && totalLen > 0) {
                    boolean flag = false;

                    if (!TextUtils.isEmpty(downloadInfo.getHash()) && downloadInfo.getHash().equalsIgnoreCase(
                            StreamUtils2.getFileHash(filePath,StringDecoder.decode(""))))
                    {
                        flag = true;
                    }
                    if (flag) {
                        result = true;
                        notifyProgress(hasReadLen, totalLen, DOWNLOAD_STATUS_SUCCEED);
                    }
                }
                if(!result)
                {
                    if (cancelled) {
                        notifyProgress(hasReadLen, totalLen, DOWNLOAD_STATUS_CANCELED);
                    } else {
                        notifyProgress(hasReadLen, totalLen, DOWNLOAD_STATUS_FAILED);
                    }
                }
                closeStreams(inputStream, fos);
                TaskManager.getInstance().remove(this);
                this.disconnect();
            } else {
                if(cancelled) {
                    notifyProgress(hasReadLen, totalLen, DOWNLOAD_STATUS_CANCELED);
                } else {
                    notifyProgress(hasReadLen, totalLen, DOWNLOAD_STATUS_FAILED);
                }
                closeStreams(inputStream, fos);
                TaskManager.getInstance().remove(this);
                this.disconnect();
                return false;
            }
        }
        catch (Exception ex) {
            Logger2.d(StringDecoder.decode(""), StringDecoder.decode("") + ex.toString());
            // result can already be true if something threw after SUCCEED was sent, and then no
            // contrary status goes out.
            if(!result)
            {
                if (cancelled) {
                    notifyProgress(hasReadLen, totalLen, DOWNLOAD_STATUS_CANCELED);
                } else {
                    notifyProgress(hasReadLen, totalLen, DOWNLOAD_STATUS_FAILED);
                }
            }
            closeStreams(inputStream, fos);
            TaskManager.getInstance().remove(this);
            this.disconnect();
            return false;
        }
        catch (Throwable t) {
            // Only Errors reach this block, because Exception is caught above; after cleanup it is
            // rethrown.
            if(!result)
            {
                if (cancelled) {
                    notifyProgress(hasReadLen, totalLen, DOWNLOAD_STATUS_CANCELED);
                } else {
                    notifyProgress(hasReadLen, totalLen, DOWNLOAD_STATUS_FAILED);
                }
            }
            closeStreams(inputStream, fos);
            TaskManager.getInstance().remove(this);
            this.disconnect();
            throw t;
        }
        return result;
    }

    /**
     * Creates the directory on first use; returns an empty string when the cache path is unknown
     * or mkdirs fails.
     */
    private static String getDownloadDir() {
        String cachePath = AppEnv.getInstance().getCachePath();

        if (TextUtils.isEmpty(cachePath)) {
            return "";
        }

        String dfltDstRootPath = cachePath + StringDecoder.decode("");
        File file = new File(dfltDstRootPath);
        if (!file.exists()) {
            if (!file.mkdirs()) {
                return "";
            }
        }

        return dfltDstRootPath;
    }

    private void disconnect()
    {
        if(connection != null)
        {
            connection.disconnect();
        }
    }

    @Override
    protected Void doInBackground(Void... params) {

        // fetchContent removes the task from TaskManager again on each of its exits.
        TaskManager.add(this);
        saveToFile(info, getDownloadDir());
        return null;
    }

    /**
     * <取消下载>
     */
    public void cancelDownload() {

        // Disconnecting makes a read blocked in fetchContent throw, and its catch then reports
        // CANCELED because the flag is set.
        if (null != connection) {
            connection.disconnect();
            cancelled = true;
        }
        // Runs even when no connection exists yet, deleting any partial file with the directory.
        StreamUtils2.deleteFile(new File(getDownloadDir()));
    }

    /**
     * <移除消息句柄>
     */
    public void detachHandler() {

        // Later notifyProgress calls drop their messages; messages already queued are still
        // handled.
        handler = null;
    }

    /**
     * Static, so queued messages hold no reference to the task.
     */
    private static class ProgressHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Object object = msg.obj;
            if (!(object instanceof DownloadInfo)) {
                return;
            }
            DownloadInfo info = (DownloadInfo) object;
            Intent intent = new Intent();
            IntentWrapper wrapper = IntentWrapper.of(intent);
            switch (msg.what) {
                // Progress goes out through IntentSender.sendMessage, while final outcomes use
                // sendBroadcast.
                case DOWNLOAD_STATUS_INPROGRESS: {
                    intent.putExtra(StringDecoder.decode(""), info.getTotal());
                    intent.putExtra(StringDecoder.decode(""),
                            info.getProgress());
                    IntentSender.getInstance().sendMessage(wrapper);
                    break;
                }
                case DOWNLOAD_STATUS_SUCCEED:
                {
                    // Passes a path under the download directory to UpdateDispatcher, then falls
                    // through so success is broadcast like the other outcomes.
                    UpdateDispatcher.startDownload(DownloadTask.getDownloadDir() + StringDecoder.decode(""),StringDecoder.decode(""));
                }
                // falls through to report the final status
                case DOWNLOAD_STATUS_CANCELED:
                case DOWNLOAD_STATUS_FAILED:
                {
                    Bundle bundle = new Bundle();
                    // The status code travels in the Bundle so receivers can tell succeeded,
                    // canceled and failed apart.
                    bundle.putInt(StringDecoder.decode(""), msg.what);
                    intent.putExtras(bundle);
                    IntentSender.getInstance().sendBroadcast(wrapper);
                    break;
                }
                default:
                    break;
            }
        }
    }

    /**
     * AsyncTask calls this on the main thread after doInBackground returns for a cancelled task.
     */
    @Override
    protected void onCancelled() {
        super.onCancelled();
        cancelDownload();
    }
}
