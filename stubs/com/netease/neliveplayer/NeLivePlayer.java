// Stand-in for the NetEase live player SDK (not served): the player SDK's global settings (context, log and upload listeners); the native player engine is not here.
package com.netease.neliveplayer;

import android.content.Context;

import java.util.Map;

public final class NeLivePlayer {
    private static Context context;
    private static LogListener logListener;
    private static UploadListener uploadListener;
    private static boolean secondaryWhitelistAvailable;

    public interface LogListener {
        void onLog(int priority, String tag, String message);
    }

    public interface UploadListener {
        /** Uploads a log document; true when it was sent. */
        boolean onDocumentUpload(String url, Map<String, String> params, Map<String, String> formFields);
    }

    public static void init(Context ctx, LogListener log, UploadListener upload) {
        context = ctx.getApplicationContext();
        logListener = log;
        uploadListener = upload;
    }

    public static Context getContext() {
        return context;
    }

    public static LogListener getLogListener() {
        return logListener;
    }

    public static UploadListener getUploadListener() {
        return uploadListener;
    }

    /** Without an app-given uploader the player's own uploader sends the logs. */
    public static boolean useDefaultUploader() {
        return uploadListener == null;
    }

    public static void setSecondaryWhitelistAvailable(boolean available) {
        secondaryWhitelistAvailable = available;
    }

    public static boolean isSecondaryWhitelistAvailable() {
        return secondaryWhitelistAvailable;
    }
}
