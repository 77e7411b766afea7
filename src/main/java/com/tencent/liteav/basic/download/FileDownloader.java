/*
 * Downloads a URL into directory/fileName on the thread that calls run(), using HttpURLConnection,
 * and reports results to a listener. run() checks the network and arguments, creates the directory
 * and replaces any existing file. It sends the stored etag as a request header. A 304 response
 * reports success without a file. A 200 response streams the body in 8 KB chunks, with optional
 * percentage progress, and hands back the file and the response's etag. The finally block closes
 * the streams, calls onFinish, and calls onFailed when a failure was flagged.
 */
package com.tencent.liteav.basic.download;

import android.content.Context;
import android.text.TextUtils;

import com.dralefen.StringDecoder;
import com.tencent.liteav.basic.util.SystemUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class FileDownloader extends BaseTask {

    private Context         context;
    private String          url;           // 下载地址
    private long            contentLength; // 返回包体的长度
    private long            downloadedBytes; // 当前下载长度
    private String          directory;     // 存储文件夹
    private String          fileName;      // 保存的文件名
    private LicenseDownloadListener listener;      // 监听下载进度
    private boolean         reportProgress; // 是否报告下载进度
    /**
     * Sent as a request header when non-empty; after a 200 response it is replaced by the response
     * header value, which can be null.
     */
    private String          etag;

    public FileDownloader(Context context, String url, String directory, String fileName,
                          LicenseDownloadListener listener, boolean reportProgress, String etag) {
        this.context        = context;
        this.url            = url;
        this.directory      = directory;
        this.fileName       = fileName;
        this.listener       = listener;
        this.reportProgress = reportProgress;
        this.etag           = etag;
    }

    /**
     * Reports failure with no file, then clears the listener so no later callback reaches it.
     */
    private void notifyFailure(Exception e, int code) {
        if (listener != null) listener.onFailed(null, e);
        listener = null;
    }

    @Override
    public void run() {
        // The URL must also start with the decoded prefix; when any check fails, the listener
        // hears onFailed and nothing is written.
        if (!SystemUtil.isNetworkAvailable(context) || TextUtils.isEmpty(url) ||
                 TextUtils.isEmpty(directory) || TextUtils.isEmpty(fileName) ||
                 !url.startsWith(StringDecoder.decode(""))) {
            // 参数有错误
            notifyFailure(null, 0);
            return;
        }

        File localFile = new File(directory);
        if (!localFile.exists()) {
            localFile.mkdirs();
        } else {
            // An existing plain file at the directory path is reported to the listener as a
            // failure.
            if (localFile.isFile()) {
                if (listener != null) {
                    listener.onFailed(localFile, null);
                    return; //  参数错误
                }
            }
        }

        localFile = new File(directory + File.separator + fileName);

        HttpURLConnection   connection = null;
        InputStream         input = null;
        FileOutputStream    output = null;
        Exception           exception = null;
        boolean             isFailed = false;

        try {
            // Deleting and then recreating the target means no old content can remain in it.
            if (localFile.exists()) {
                // 文件已经存在，先删除
                localFile.delete();
            }

            localFile.createNewFile();
            connection = (HttpURLConnection) new URL(url).openConnection();
            if (!TextUtils.isEmpty(etag)) {
                connection.addRequestProperty(StringDecoder.decode(""), etag);
            }
            connection.setConnectTimeout(30 * 1000);
            connection.setReadTimeout(30 * 1000);
            connection.setDoInput(true);
            connection.setRequestMethod(StringDecoder.decode(""));
            int httpCode = connection.getResponseCode();
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                isFailed = true;
                // For 304, the listener receives full progress and success with a null file and
                // the etag that was sent.
                if (httpCode == HttpURLConnection.HTTP_NOT_MODIFIED) {
                    // 文件没变
                    if (listener != null) {
                        listener.onProgress(100);
                        listener.onSuccess(null, etag);
                    }
                    return;
                }
                // Other status codes become a DownloadException carrying the code; the return
                // passes through finally, which reports onFailed.
                exception = new DownloadException(StringDecoder.decode("") + httpCode);
                return;
            }

            etag = connection.getHeaderField(StringDecoder.decode(""));
            if (reportProgress) {
                contentLength = connection.getContentLength();
                // When progress is on, an unknown length (for example -1) aborts the download,
                // because progress divides by contentLength.
                if (contentLength <= 0) {
                    // 获取不到返回的contentLenght长度
                    if (listener != null) listener.onFailed(localFile, null);
                    return;
                }
                if (!SystemUtil.hasEnoughStorage(contentLength)) {
                    if (listener != null) listener.onFailed(localFile, null);
                    return;
                }
            }

            input = connection.getInputStream();
            byte[] data = new byte[8192];
            output = new FileOutputStream(localFile);

            // retrive 数据
            downloadedBytes = 0;
            int count;
            while ((count = input.read(data)) != -1) {
                output.write(data, 0, count);

                if (reportProgress) {
                    // Progress is reported only when the whole percentage changes; for example,
                    // with 20000 bytes, 8192 read gives 40, and the next 8192 gives 81, which
                    // triggers onProgress(81).
                    int oldProgress = (int) (downloadedBytes * 100 / contentLength);
                    downloadedBytes += count;
                    int newProgress = (int) (downloadedBytes * 100 / contentLength);
                    if (oldProgress != newProgress && listener != null) {
                        listener.onProgress(newProgress);
                    }
                }
            }
            output.flush();
            // 下载完成
            if (listener != null) {
                listener.onProgress(100);
                listener.onSuccess(localFile, etag);
            }
        } catch (Exception e) {
            exception = e;
            isFailed = true;
        } finally {
            // Close failures are swallowed, so onFinish is skipped only if an earlier close
            // throws.
            try {
                if (output != null) output.close();
                if (input != null) input.close();
                if (connection != null) connection.disconnect();
                if (listener != null) listener.onFinish();
            } catch (IOException e) {
            }

            if (isFailed || exception != null) {
                if (listener != null) listener.onFailed(localFile, null);
            }
        }
    }
}
