/*
 * Buffers log records into one open cache file per log type, then moves each finished file into
 * the send directory. write and scheduleClose only post messages, so opening, appending, rolling
 * over and closing happen in order on the background looper thread. The streams map holds the open
 * file for each type, and each new stream schedules its own close after a timeout set per type.
 * Closing flushes the file and runs recover, which decodes its lines and writes the rebuilt body
 * to the send directory. As the handler for version 1, it also validates cached files before
 * sending.
 */
package com.efs.sdk.base.core.cache;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;

import com.dralefen.StringDecoder;
import com.efs.sdk.base.core.config.prefs.ConfigManager;
import com.efs.sdk.base.core.controller.ControllerCenter;
import com.efs.sdk.base.core.stat.WaStatReporter;
import com.efs.sdk.base.core.model.LogRecord;
import com.efs.sdk.base.core.sender.handler.DecompressHandler;
import com.efs.sdk.base.core.sender.handler.EncryptHandler;
import com.efs.sdk.base.core.util.CacheDirs;
import com.efs.sdk.base.core.util.FileUtils;
import com.efs.sdk.base.core.util.Log;
import com.efs.sdk.base.core.util.concurrent.BackgroundThread;
import com.efs.sdk.base.core.util.codec.EncodeUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class FileCacheWriter extends Handler implements RecordHandler {
    /**
     * Close delay in ms, used when the config has no usable value for the type.
     */
    private static final long DEFAULT_CACHE_TIME_OUT = 60000;
    private final ConcurrentHashMap<String, CacheFileStream> streams = new ConcurrentHashMap<>();
    private EncryptHandler recordFormatter = new EncryptHandler();
    private DecompressHandler recordDecoder = new DecompressHandler();

    FileCacheWriter() {
        super(BackgroundThread.thread.getLooper());
    }

    /**
     * Reads a per-type config value in seconds, converts it to ms and clamps it to at least 1000.
     * "30" gives 30000, "0" gives 1000, and a missing, empty or non-numeric value gives 60000.
     */
    private static long getFlushTimeout(String str) {
        Map<String, String> configMap = ConfigManager.getInstance().getConfigMap();
        StringBuilder sb = new StringBuilder(StringDecoder.decode(""));
        sb.append(str);
        String sb2 = sb.toString();
        if (!configMap.containsKey(sb2)) {
            return DEFAULT_CACHE_TIME_OUT;
        }
        String str2 = configMap.get(sb2);
        if (TextUtils.isEmpty(str2)) {
            return DEFAULT_CACHE_TIME_OUT;
        }
        try {
            return Math.max(Long.parseLong(str2) * 1000, 1000L);
        } catch (Throwable th) {
            Log.e(StringDecoder.decode(""), StringDecoder.decode(""), th);
            return DEFAULT_CACHE_TIME_OUT;
        }
    }

    @Override
    public final void scheduleClose(String str) {
        if (!TextUtils.isEmpty(str)) {
            Message obtain = Message.obtain();
            obtain.obj = str;
            obtain.what = 1;
            sendMessage(obtain);
        }
    }

    private void closeStream(String str) {
        if (this.streams.containsKey(str)) {
            CacheFileStream cacheFileStream = this.streams.get(str);
            if (cacheFileStream == null) {
                return;
            }
            try {
                // Flushed and closed before recover, so the file is complete on disk when it is
                // read back.
                cacheFileStream.flush();
                FileUtils.closeQuietly(cacheFileStream);
                recover(cacheFileStream.file);
            } catch (Throwable th) {
                th.printStackTrace();
            } finally {
                // The entry is removed even if flushing or recovery fails, so the next record of
                // this type opens a fresh file.
                this.streams.remove(str);
                if (!StringDecoder.decode("").equalsIgnoreCase(str)) {
                    WaStatReporter.WaStatReporterHolder.getInstance().counter.onCacheFileClosed();
                }
            }
        }
    }

    @Override
    public final void handleMessage(Message message) {
        int i = message.what;
        if (i == 0) {
            LogRecord logRecord = (LogRecord) message.obj;
            int i2 = 0;
            while (true) {
                // Allows up to three attempts. An exception while opening or writing is logged and
                // retried, and nothing more happens after the third failure.
                if (i2 >= 3) {
                    return;
                }
                try {
                    CacheFileStream openStream = openStream(logRecord);
                    if (openStream == null) {
                        Log.w(StringDecoder.decode(""), new StringBuilder(StringDecoder.decode("")).append(logRecord.meta.logType).toString());
                        return;
                    }
                    // Start a new file once the current one would exceed 800 KB
                    if (((long) logRecord.body.length) + openStream.getChannel().position() > 819200) {
                        // Rollover: closing moves the full file on to the send directory, and
                        // reopening creates a new file for the same type. Example: a 1,000-byte
                        // body at position 819,000 gives 820,000 > 819,200, so the record goes to
                        // a new file.
                        closeStream(logRecord.meta.logType);
                        openStream = openStream(logRecord);
                        if (openStream == null) {
                            Log.w(StringDecoder.decode(""), new StringBuilder(StringDecoder.decode("")).append(logRecord.meta.logType).toString());
                            return;
                        }
                    }
                    // Flags 11 combine NO_PADDING, NO_WRAP and URL_SAFE, so each record is a
                    // single line. The newline written after it separates records for
                    // loadFromFile.
                    byte[] encode = Base64.encode(logRecord.body, 11);
                    openStream.write(encode);
                    openStream.write("\n".getBytes());
                    break;
                } catch (Throwable th) {
                    Log.e(StringDecoder.decode(""), StringDecoder.decode(""), th);
                    i2++;
                }
            }
        } else if (i != 1) {
        } else {
            if (message.obj instanceof String) {
                closeStream(((String) message.obj).toString());
            }
        }
    }

    @Override
    public final void write(LogRecord logRecord) {
        Message obtain = Message.obtain();
        obtain.obj = logRecord;
        obtain.what = 0;
        sendMessage(obtain);
    }

    /**
     * Returns the type's open stream if there is one; otherwise it creates a file in the write
     * directory and registers it.
     */
    private CacheFileStream openStream(LogRecord logRecord) {
        if (this.streams.containsKey(logRecord.meta.logType)) {
            return this.streams.get(logRecord.meta.logType);
        }
        File file = new File(CacheDirs.getWriteDir(ControllerCenter.getGlobalEnvStruct().mAppContext, ControllerCenter.getGlobalEnvStruct().getAppid()), FileUtils.buildFileName(logRecord));
        CacheFileStream cacheFileStream = null;
        try {
            cacheFileStream = new CacheFileStream(file);
            // putIfAbsent handles a stream registered concurrently: the new file is closed and
            // deleted, and the existing stream is returned.
            CacheFileStream cacheFileStream2 = this.streams.putIfAbsent(logRecord.meta.logType, cacheFileStream);
            if (cacheFileStream2 != null) {
                FileUtils.closeQuietly(cacheFileStream);
                FileUtils.delete(file);
                return cacheFileStream2;
            }
            // Each newly opened stream schedules its own close after the type's timeout, which
            // bounds how long a file stays open.
            Message obtain = Message.obtain();
            obtain.obj = logRecord.meta.logType;
            obtain.what = 1;
            sendMessageDelayed(obtain, getFlushTimeout(logRecord.meta.logType));
        } catch (Throwable th) {
            th.printStackTrace();
        }
        // When the FileOutputStream could not be created, null is returned, and handleMessage logs
        // the type and stops.
        if (!StringDecoder.decode("").equalsIgnoreCase(logRecord.meta.logType)) {
            WaStatReporter.WaStatReporterHolder.getInstance().counter.onCacheFileCreated();
        }
        return cacheFileStream;
    }

    @Override
    public final boolean validate(File file, LogRecord logRecord) {
        // Records without a URL are not sent from here; their file is recovered into the send
        // directory instead. A valid file is attached to the record, marked sent and given
        // compress type 1.
        if (!logRecord.hasUrl()) {
            recover(file);
            return false;
        } else if (!file.exists()) {
            return false;
        } else {
            logRecord.file = file;
            logRecord.markSent();
            logRecord.setCompressType(1);
            return true;
        }
    }

    static final class CacheFileStream extends FileOutputStream {
        File file;
        long createTime = System.currentTimeMillis();

        CacheFileStream(File file2) throws FileNotFoundException {
            super(file2);
            this.file = file2;
        }
    }

    @Override
    public final void recover(File file) {
        LogRecord logRecord = FileUtils.parseRecord(file.getName());
        if (logRecord == null) {
            CacheManager.InstanceHolder.getInstance();
            CacheManager.deleteFile(file);
            return;
        }
        // Only a non-empty body that was read successfully is written to the send directory, under
        // a name rebuilt from the record, and then the cache file is removed. Otherwise the cache
        // file is deleted and counted as discarded.
        if (loadFromFile(logRecord, file)) {
            byte[] body = logRecord.body;
            if (body != null && body.length > 0) {
                String fileName = FileUtils.buildFileName(logRecord);
                File sendDir = CacheDirs.getSendDir(ControllerCenter.getGlobalEnvStruct().mAppContext, ControllerCenter.getGlobalEnvStruct().getAppid());
                FileUtils.writeBytes(new File(sendDir, fileName), logRecord.body);
                FileUtils.delete(file);
                return;
            }
        }
        CacheManager.InstanceHolder.getInstance();
        CacheManager.deleteFile(file);
    }

    // Reads the Base64 lines of a cache file back into the record body
    private boolean loadFromFile(LogRecord logRecord, File file) {
        StringBuilder sb = new StringBuilder();
        BufferedReader bufferedReader = null;
        FileReader fileReader = null;
        try {
            fileReader = new FileReader(file);
            bufferedReader = new BufferedReader(fileReader);
            // Each line holds one Base64 record. Lines that decode to empty are skipped, and the
            // rest are rejoined with newlines so the body keeps every record in order.
            for (String line = bufferedReader.readLine(); line != null; line = bufferedReader.readLine()) {
                String decoded = EncodeUtil.base64Decode(line.getBytes());
                if (!TextUtils.isEmpty(decoded)) {
                    sb.append(decoded);
                    sb.append("\n");
                }
            }
            logRecord.setBody(sb.toString().getBytes());
            logRecord.markSent();
            // Any exception here, including one from the decoder, returns false, and recover then
            // deletes the file.
            this.recordDecoder.decode(logRecord);
            logRecord.file = file;
            return true;
        } catch (Throwable th) {
            Log.e(StringDecoder.decode(""), StringDecoder.decode(""), th);
            return false;
        } finally {
            FileUtils.closeQuietly(bufferedReader);
            FileUtils.closeQuietly(fileReader);
        }
    }
}
