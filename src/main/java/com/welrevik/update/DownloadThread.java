/*
 * Downloads or installs one APK on its own thread and reports through an
 * ApkUpdater.DownloadCallback. run resolves the file and either installs it or calls downloadApk,
 * turning any thrown exception into onFailure. startDownload calls Thread.start, so it can be used
 * only once.
 */
package com.welrevik.update;

import android.content.Context;
import android.util.Log;

import com.dralefen.StringDecoder;

import java.io.File;

public class DownloadThread extends Thread implements Thread.UncaughtExceptionHandler {
    private Context context;
    private String url;
    private String title;
    private String checksum;
    private ApkUpdater.DownloadCallback callback;

    public DownloadThread(Context context, String url, String title, String checksum, ApkUpdater.DownloadCallback callback) {
        this.context = context;
        this.url = url;
        this.title = title;
        this.checksum = checksum;
        this.callback = callback;
        // Registers this instance as the default uncaught-exception handler for every thread in
        // the process, so any uncaught exception ends in callback.onFailure.
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    public void cancel(){
        ApkUpdater.downloadCancelled = true;
        Log.d(DownloadThread.class.getSimpleName(), StringDecoder.decode(""));
    }

    public void startDownload(){
        start();
        Log.d(DownloadThread.class.getSimpleName(), StringDecoder.decode(""));
    }
    @Override
    public void run() {
        super.run();
        File apkFile = ApkUpdater.getApkFile(url);
        // A null file ends the thread without any callback.
        if (apkFile != null) {
            {
                if (ApkUpdater.installExistingApk(context, url)) {
                    // A non-empty checksum selects installApkVerified; a null or empty one uses
                    // plain installApk.
                    if (checksum != null && !checksum.isEmpty())
                        ApkUpdater.installApkVerified(context, apkFile, checksum);
                    else
                        ApkUpdater.installApk(context, apkFile);
                } else {
                    try {
                        ApkUpdater.downloadApk(context, title, apkFile, false, callback,url);
                    } catch (Exception e) {
                        Log.d(DownloadThread.class.getSimpleName(), StringDecoder.decode("")+e.getMessage());
                        callback.onFailure();
                    }
                }
            }
        }
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        Log.d(DownloadThread.class.getSimpleName(), StringDecoder.decode("")+e.getMessage());
        callback.onFailure();
    }
}
