/*
 * Holds an exclusive file lock so that only one process at a time passes isReady and uploads.
 * state moves from 0 to 1 when startLocking spawns a thread, to 2 once the lock is held, and back
 * to 0 on an exception, after which the next isReady call retries. isReady never waits; it returns
 * false until the lock thread succeeds.
 */
package com.efs.sdk.base.core.upload;

import android.content.Context;

import com.dralefen.StringDecoder;
import com.efs.sdk.base.core.controller.ControllerCenter;
import com.efs.sdk.base.core.util.CacheDirs;
import com.efs.sdk.base.core.util.Environment2;
import com.efs.sdk.base.core.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.channels.FileLock;

public final class ProcessLock {

    /**
     * Keeps a reference to the most recently acquired lock.
     */
    static FileLock sLock;
    // 状态：0 未加锁，1 正在加锁，2 已加锁
    volatile int state = 0;

    private ProcessLock() {
        // Locking starts as soon as the singleton is created, on a separate thread.
        startLocking(ControllerCenter.getGlobalEnvStruct().mAppContext);
    }

    public final boolean isReady() {
        // 用来检测当前是否准备好了。
        if (state == 2) {
            return true;
        }
        // Only the idle state starts a new attempt; while an attempt is running, the call just
        // returns false.
        if (state == 0) {
            startLocking(ControllerCenter.getGlobalEnvStruct().mAppContext);
        }
        return false;
    }

    /**
     * synchronized keeps two callers from entering at once, but the attempt itself runs on a new
     * thread.
     */
    private synchronized void startLocking(final Context context) {
        Log.w(StringDecoder.decode(""), StringDecoder.decode(""));
        state = 1;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    File lockDir = CacheDirs.getLockDir(context);

                    if (!lockDir.exists()) {
                        lockDir.mkdirs();
                    }

                    File lockFile = new File(lockDir.getPath() + File.separator + StringDecoder.decode(""));
                    if (!lockFile.exists()) {
                        lockFile.createNewFile();
                    }
                    while (true) {
                        // FileChannel.lock blocks until the exclusive lock is granted, so while
                        // another process holds it this thread waits and state stays 1.
                        FileLock lock = new FileOutputStream(lockFile).getChannel().lock();
                        sLock = lock;
                        // An invalid lock is retried with a fresh stream and channel.
                        if (lock.isValid()) {
                            Log.w(StringDecoder.decode(""), new StringBuilder(StringDecoder.decode("")).append(Environment2.getProcessName()).toString());
                            state = 2;
                            break;
                        }
                    }
                } catch (Exception e) {
                    Log.w(StringDecoder.decode(""), new StringBuilder(StringDecoder.decode("")).append(e.getMessage()).toString());
                    // Any failure returns state to 0, so the next isReady call starts over.
                    state = 0;
                }
            }
        }).start();
    }

    public final static class ProcessLockHolder {
        private static final ProcessLock INSTANCE = new ProcessLock();

        public static ProcessLock getInstance() {
            return INSTANCE;
        }
    }
}
