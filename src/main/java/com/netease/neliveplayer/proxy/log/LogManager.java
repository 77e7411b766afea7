/*
 * Sets up local logging and sends stored log files to a server. The constructor posts a
 * handler-thread task that trims the log directory once it exceeds 10 MiB, then initialises
 * AppLogger and logs a device summary built by buildDeviceInfo, which also fills deviceInfo. Next
 * it reads every pending CacheRecord from ProxyDatabase and posts a second task that re-sends each
 * record whose file still exists. uploadLog turns the JSON parameters into strings and posts the
 * send to WorkerThread, using either LogUploader or the registered upload listener. A successful
 * send deletes the file and its database row, and the database is closed after every attempt.
 */
package com.netease.neliveplayer.proxy.log;

import static com.dralefen.StringDecoder.decode;

import android.os.Build;

import com.netease.neliveplayer.NeLivePlayer;
import com.netease.neliveplayer.proxy.config.NEPlayerConfig;
import com.netease.neliveplayer.proxy.database.CacheRecord;
import com.netease.neliveplayer.proxy.database.ProxyDatabase;
import com.netease.neliveplayer.proxy.network.DeviceInfoProvider;
import com.netease.neliveplayer.util.file.FileUtil;
import com.netease.neliveplayer.util.log.AppLogger;
import com.netease.neliveplayer.util.storage.StorageType;
import com.netease.neliveplayer.util.storage.StorageUtil;
import com.netease.neliveplayer.util.thread.HandlerThreadManager;
import com.netease.neliveplayer.util.thread.WorkerThread;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public final class LogManager {

    /**
     * Static and read when uploadLog is called, so a change applies only to later calls.
     */
    public static String uploadUrl = decode("");

    /**
     * Comes from StorageUtil; when it is null the size cleanup does nothing.
     */
    private String logDir;
    public String logFile;
    private DateFormat dateFormat = new SimpleDateFormat(decode(""), Locale.CHINA);
    public JSONObject deviceInfo = new JSONObject();
    private int logLevel;
    public int queueIndex = -1;

    /**
     * Copied from NEPlayerConfig once, so later config changes do not reach this instance.
     */
    public boolean uploadEnabled;

    public LogManager(int level) {
        logLevel = level;
        logDir = StorageUtil.getPath(StorageType.TYPE_LOG);
        uploadEnabled = NEPlayerConfig.isUploadLog;
        HandlerThreadManager.getInstance().createHandler(decode("")).post(new Runnable() {
            @Override
            public void run() {
                if (logDir == null) {
                    return;
                }
                long length = FileUtil.getSize(new File(logDir));
                // 10 * 1024 * 1024 = 10,485,760 bytes, measured over the whole directory.
                if (length > 10 * 1024 * 1024) {
                    File directory = new File(logDir);
                    File[] files = directory.listFiles();
                    // 按照最后一次修改时间排序
                    TreeMap<Long, String> treeMap = new TreeMap<>();
                    for (int i = 0; i < files.length; i++) {
                        // Keys are modification times, so files with the same timestamp replace
                        // each other and only the last one seen is kept for deletion.
                        treeMap.put(files[i].lastModified(), files[i].getAbsolutePath());
                    }
                    // Deletes a fifth of the distinct timestamps, rounded down. For example, 23
                    // entries remove 4, and fewer than 5 remove none.
                    int count = treeMap.entrySet().size() / 5;
                    for (int i = 0; i < count; i++) {
                        // pollFirstEntry takes the smallest timestamp, so the oldest files are
                        // removed first.
                        Map.Entry<Long, String> longStringEntry = treeMap.pollFirstEntry();
                        String path = longStringEntry.getValue();

                        File file = new File(path);
                        file.delete();
                    }
                }
            }
        });

        // init must run before getLogFilePath so that the path refers to the configured directory.
        AppLogger.init(logDir, logLevel);
        logFile = AppLogger.getLogFilePath();
        try {
            deviceInfo.put(decode(""), decode(""));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // buildDeviceInfo writes fields into deviceInfo as a side effect, so the JSON is filled
        // only after this call.
        AppLogger.info(decode(""), buildDeviceInfo());
        // The records are read on the constructing thread and only iterated later on the handler
        // thread.
        final List<CacheRecord> records = ProxyDatabase.getInstance().getAll();

        HandlerThreadManager.getInstance().createHandler(decode("")).post(new Runnable() {
            @Override
            public void run() {
                try {
                    for (CacheRecord record : records) {
                        // A try block for each record keeps a bad params string or file path from
                        // stopping the remaining records.
                        try {
                            JSONObject params = new JSONObject(record.params);
                            File file = new File(record.filePath);
                            if (file.exists()) {
                                // The record id becomes the queue index, so a successful send also
                                // deletes this row.
                                uploadLog(params, record.filePath, record.id);
                            } else {
                                // The file is gone, so the row is dropped without sending.
                                ProxyDatabase.getInstance().deleteById(record.id);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

    }

    /**
     * Appends a labelled line for each device property and copies selected values into deviceInfo.
     * Any exception stops the build silently and returns only the text gathered so far.
     */
    private String buildDeviceInfo() {
        StringBuilder builder = new StringBuilder();
        try {
            deviceInfo.put(decode(""), 1);
            deviceInfo.put(decode(""), 0);
            String format = dateFormat.format(new Date(System.currentTimeMillis()));
            builder.append(new StringBuilder(decode("")).append(format).append("\n").toString());
            deviceInfo.put(decode(""), System.currentTimeMillis());
            builder.append(new StringBuilder(decode("")).append(Build.MANUFACTURER).append("\n").toString());
            deviceInfo.put(decode(""), Build.MODEL);
            builder.append(new StringBuilder(decode("")).append(Build.MODEL).append("\n").toString());
            builder.append(new StringBuilder(decode("")).append(Build.CPU_ABI).append("\n").toString());
            builder.append(new StringBuilder(decode("")).append(Build.VERSION.RELEASE).append("\n").toString());
            String id2 = DeviceInfoProvider.SingletonHolder.INSTANCE.getDeviceId2();
            builder.append(new StringBuilder(decode("")).append(id2).append("\n").toString());
            deviceInfo.put(decode(""), id2);

            String networkTypeName = DeviceInfoProvider.SingletonHolder.INSTANCE.getNetworkTypeName();
            builder.append(new StringBuilder(decode("")).append(networkTypeName).append("\n").toString());
            deviceInfo.put(decode(""), networkTypeName);

            String carrierName = DeviceInfoProvider.SingletonHolder.INSTANCE.getCarrierName();
            builder.append(new StringBuilder(decode("")).append(carrierName).append("\n").toString());
            // The carrier goes into the JSON only when it is non-null and differs from a fixed
            // marker string; the text summary always includes it.
            if (carrierName != null && !decode("").equals(carrierName)) {
                deviceInfo.put(decode(""), carrierName);
            }
            builder.append(decode(""));
            deviceInfo.put(decode(""), decode(""));
            builder.append("\r\n");
        } catch (Exception e) {
        }

        return builder.toString();

    }

    /**
     * The number of log records still waiting in ProxyDatabase.
     */
    public static int getPendingCount() {
        return ProxyDatabase.getInstance().count();
    }

    /**
     * An index of -1 means there is no database row to delete after a successful send.
     */
    public final void uploadLog(final JSONObject logJO, final String filePath, int index) {
        final String url = uploadUrl;
        final Map<String, String> params = new HashMap<>();

        Iterator<String> keys = logJO.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // Every JSON value, nested objects included, is sent as its toString form.
            params.put(key, logJO.opt(key).toString());
        }

        final Map<String, String> formFields = new HashMap<>();
        // Despite its name, this map holds the file part: it is passed to LogUploader as the files
        // argument and the params map as the text fields.
        formFields.put(decode(""), filePath);

        final int queueIndex = index;
        WorkerThread.getInstance().handler.post(new Runnable() {
            @Override
            public void run() {
                boolean state;
                // The built-in uploader is used when the player allows it; otherwise the
                // registered listener handles the send.
                if (NeLivePlayer.useDefaultUploader()) {
                    LogUploader uploader = new LogUploader(url, params, formFields);
                    boolean hasFormFields = uploader.hasFormFields();
                    boolean hasUploadFile = (uploader.files.size() > 0);
                    // A request is made only when there is at least one text field or file,
                    // otherwise the attempt counts as failed.
                    if (hasFormFields || hasUploadFile) {
                        state = uploader.upload(hasUploadFile, hasFormFields);
                    } else {
                        state = false;
                    }
                } else {
                    // The listener receives the URL from NEPlayerConfig rather than uploadUrl.
                    String docUrl = NEPlayerConfig.UPLOAD_LOG_URL;
                    if (NeLivePlayer.getUploadListener() != null) {
                        state = NeLivePlayer.getUploadListener().onDocumentUpload(docUrl, params, formFields);
                    } else {
                        state = false;
                    }
                }
                // Only a successful send removes the local file and the database row; a failed
                // send keeps both for the next constructor pass.
                if (state) {
                    AppLogger.disable();
                    File file = new File(filePath);
                    if (file.exists()) {
                        boolean delete = file.delete();
                        AppLogger.info(decode(""), new StringBuilder(decode("")).append(delete).append("  ").append(filePath).toString());
                    }
                    if (queueIndex != -1) {
                        ProxyDatabase.getInstance().deleteById(queueIndex);
                    }

                }
                // The database is closed after every attempt, whether it succeeded or failed.
                ProxyDatabase.getInstance().close();
            }
        });
    }


}
