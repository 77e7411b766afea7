/*
 * Runs a periodic housekeeping pass on the shared background looper. The singleton's constructor
 * posts message 2 one minute out, and handleMessage hands the object itself to TaskExecutor. run
 * then deletes expired files from the send directory and compares the combined size of the send
 * and record directories with a configured limit. It stores the outcome in spaceAvailable and
 * posts message 2 again ten minutes later, so the cycle repeats whenever run reaches its end.
 */
package com.efs.sdk.base.core.cache;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.dralefen.StringDecoder;
import com.efs.sdk.base.core.config.prefs.ConfigManager;
import com.efs.sdk.base.core.controller.ControllerCenter;
import com.efs.sdk.base.core.util.CacheDirs;
import com.efs.sdk.base.core.util.FileUtils;
import com.efs.sdk.base.core.util.Log;
import com.efs.sdk.base.core.util.concurrent.BackgroundThread;
import com.efs.sdk.base.core.util.concurrent.TaskExecutor;

import java.io.File;

public final class CacheCleaner extends Handler implements Runnable {
    /**
     * Result of the last size check, read from outside; it stays true until the first run
     * completes.
     */
    public boolean spaceAvailable = true;

    static final class InstanceHolder {
        private static final CacheCleaner INSTANCE = new CacheCleaner();
    }

    public static CacheCleaner getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private CacheCleaner() {
        // Bound to the background thread's looper, so handleMessage runs there and not on the
        // caller's thread.
        super(BackgroundThread.thread.getLooper());
        sendEmptyMessageDelayed(2, 60000L);
    }

    @Override
    public final void handleMessage(Message message) {
        int i = message.what;
        // Message 2 is the only code acted on. The scan runs on TaskExecutor rather than on the
        // looper thread, and any other code is only logged.
        if (i == 2) {
            TaskExecutor.post(this);
            return;
        }
        StringBuilder sb = new StringBuilder(StringDecoder.decode(""));
        sb.append(message.what);
        Log.w(StringDecoder.decode(""), sb.toString());
    }

    @Override
    public final void run() {
        CacheManager.InstanceHolder.getInstance();
        File sendDir = CacheDirs.getSendDir(ControllerCenter.getGlobalEnvStruct().mAppContext, ControllerCenter.getGlobalEnvStruct().getAppid());
        if (sendDir.exists()) {
            for (File file : FileUtils.listFiles(sendDir)) {
                if (CacheManager.isExpired(file.getName())) {
                    CacheManager.deleteExpiredFile(file);
                }
            }
        }
        // Size limit from the config, falling back to the default value
        ConfigManager configManager = ConfigManager.getInstance();
        String key = StringDecoder.decode("");
        String defaultValue = StringDecoder.decode("");
        String value;
        if (configManager.config.rawConfig.containsKey(key)) {
            value = configManager.config.rawConfig.get(key);
        } else {
            value = defaultValue;
        }
        // An empty configured value also falls back to the default before parsing.
        long maxDirSize = Long.parseLong(TextUtils.isEmpty(value) ? defaultValue : value);
        File sendDir2 = CacheDirs.getSendDir(ControllerCenter.getGlobalEnvStruct().mAppContext, ControllerCenter.getGlobalEnvStruct().getAppid());
        File recordDir = CacheDirs.getRecordDir(ControllerCenter.getGlobalEnvStruct().mAppContext, ControllerCenter.getGlobalEnvStruct().getAppid());
        long sizeOf = FileUtils.sizeOf(sendDir2) + FileUtils.sizeOf(recordDir);
        // Example: 3,000,000 bytes in send plus 2,000,000 in record, against a limit of 4,000,000,
        // gives 5,000,000, so spaceAvailable becomes false and a warning with both numbers is
        // logged.
        this.spaceAvailable = sizeOf < maxDirSize;
        if (!this.spaceAvailable) {
            StringBuilder sb = new StringBuilder();
            sb.append(StringDecoder.decode(""));
            sb.append(sizeOf);
            sb.append(StringDecoder.decode(""));
            sb.append(maxDirSize);
            sb.append(StringDecoder.decode(""));
            Log.w(StringDecoder.decode(""), sb.toString());
        }
        // Posted at the end, 600000 ms (ten minutes) out, so the next pass is scheduled only after
        // this one has finished.
        sendEmptyMessageDelayed(2, 600000);
    }
}
