/*
 * Returns one device ID and keeps it in a file under the SDK storage root, guarded by an exclusive
 * file lock so that processes sharing that file see the same ID. getDeviceId locks the file and
 * reads any saved ID through the lock's channel. If the file gives none, it falls back to
 * PushPrefs.getPrefString1 and then to a random UUID, and writes the chosen ID back before it
 * releases the lock and closes the channel. The ID is cached in a static field, so the file is
 * read only while no non-empty ID is cached. Each file step logs its error and returns null
 * instead of throwing.
 */
package com.netease.nimlib.push;

import android.text.TextUtils;

import com.dralefen.StringDecoder;
import com.netease.nimlib.NimCore;
import com.netease.nimlib.util.log.NimLog;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.util.UUID;

/**
 * 设备ID持久化存储
 */
public class DeviceIdStore {

    /**
     * Cached ID. While it is null or empty, the next getDeviceId call goes back to the file.
     */
    private static String cacheDeviceId;

    /**
     * synchronized keeps threads of this process from meeting inside the lock section, and the
     * file lock covers other processes. If the lock can't be taken, the channel is null, the read
     * yields null and the write is skipped. The ID then comes from prefs or a new UUID and is not
     * saved to the file.
     */
    public static synchronized String getDeviceId() {
        if (TextUtils.isEmpty(cacheDeviceId)) {
            FileLock lock = lockFile(getLockFilePath());
            FileChannel channel = lock != null ? lock.channel() : null;
            cacheDeviceId = readIdFromChannel(channel);
            if (TextUtils.isEmpty(cacheDeviceId)) {
                NimLog.logWarn(StringDecoder.decode(""), StringDecoder.decode(""));
                cacheDeviceId = PushPrefs.getPrefString1();
                if (TextUtils.isEmpty(cacheDeviceId)) {
                    NimLog.logWarn(StringDecoder.decode(""), StringDecoder.decode(""));
                    cacheDeviceId = UUID.randomUUID().toString();
                }
                // Reached only when the file held no readable ID, so a stored ID is never
                // overwritten.
                writeIdToChannel(cacheDeviceId, channel);
            }
            // Also closes the channel, so the next uncached call opens a fresh lock and channel.
            releaseLock(lock, channel);
        }
        return cacheDeviceId;
    }

    /**
     * readIdFromChannel reopens this same path to size its buffer, so both uses must name the file
     * that is locked.
     */
    private static String getLockFilePath() {
        return NimCore.getStorageRoot() + StringDecoder.decode("") + StringDecoder.decode("");
    }

    /**
     * Creates any missing parent directory and an empty file. It returns null instead of throwing
     * when the path has no parent or creation fails.
     */
    private static File ensureFile(String filePath) {
        try {
            File targetFile = new File(filePath);
            File parentFile = targetFile.getParentFile();
            if (parentFile == null) {
                NimLog.logNotice(StringDecoder.decode("") + targetFile.getCanonicalPath());
                return null;
            }
            if (!parentFile.exists()) {
                // mkdir makes one level when the grandparent exists, and mkdirs builds the whole
                // chain otherwise. Their results are not checked, so a failure shows up at
                // createNewFile.
                if (parentFile.getParentFile().exists()) {
                    parentFile.mkdir();
                } else {
                    parentFile.mkdirs();
                }
            }
            if (!targetFile.exists()) {
                if (!targetFile.createNewFile()) {
                    NimLog.logNotice(StringDecoder.decode("") + filePath);
                    return null;
                }
            }
            return targetFile;
        } catch (Throwable e) {
            NimLog.logNotice(StringDecoder.decode("") + filePath + StringDecoder.decode("") + e);
            return null;
        }
    }

    /**
     * Reads the whole file in one call, with the buffer sized from the file's length on disk.
     * Example: a 36-byte file holding a UUID gives a 36-byte buffer. The bytes are turned into a
     * string with the platform default charset.
     */
    private static String readIdFromChannel(FileChannel channel) {
        String deviceId = null;
        if (channel == null) {
            NimLog.logNotice(StringDecoder.decode(""));
            return deviceId;
        }
        try {
            File lockFile = new File(getLockFilePath());
            int fileLength = (int) lockFile.length();
            // A zero-length file leaves deviceId null, which sends the caller to its fallbacks.
            if (fileLength > 0) {
                ByteBuffer buffer = ByteBuffer.allocate(fileLength);
                channel.read(buffer);
                deviceId = new String(buffer.array());
            }
        } catch (Throwable e) {
            NimLog.logNotice(StringDecoder.decode("") + e);
        }
        return deviceId;
    }

    /**
     * A null channel or an empty ID is a no-op. The bytes use the platform default charset, the
     * same one the read side uses.
     */
    private static void writeIdToChannel(String deviceId, FileChannel channel) {
        if (channel == null || TextUtils.isEmpty(deviceId)) {
            return;
        }
        try {
            channel.write(ByteBuffer.wrap(deviceId.getBytes()));
        } catch (Throwable e) {
            NimLog.logNotice(StringDecoder.decode("") + e);
        }
    }

    /**
     * Makes sure the file exists, opens it through RandomAccessFile and waits on lock(), which
     * blocks until any other holder of a lock on the whole file releases it. The RandomAccessFile
     * is not kept; later steps reach its channel through lock.channel().
     */
    private static FileLock lockFile(String lockFilePath) {
        FileLock lock = null;
        try {
            File file = ensureFile(lockFilePath);
            if (file == null) {
                return null;
            }
            RandomAccessFile randomAccessFile = new RandomAccessFile(lockFilePath, StringDecoder.decode(""));
            lock = randomAccessFile.getChannel().lock();
        } catch (Throwable e) {
            NimLog.logNotice(StringDecoder.decode("") + e);
        }
        return lock;
    }

    /**
     * Each step catches its own error, so a failed release still lets the channel close.
     */
    private static void releaseLock(FileLock lock, FileChannel fileChannel) {
        if (lock != null) {
            try {
                lock.release();
            } catch (Throwable e) {
                NimLog.logNotice(StringDecoder.decode("") + e);
            }
        }
        if (fileChannel != null) {
            try {
                fileChannel.close();
            } catch (Throwable e) {
                NimLog.logNotice(StringDecoder.decode("") + e);
            }
        }
    }
}
