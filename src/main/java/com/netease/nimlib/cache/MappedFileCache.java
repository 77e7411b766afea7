/*
 * Buffers text records in a memory-mapped data file and moves them in batches to the meta file by
 * appending. An int header at offset 0 records where the next record starts, so records still in
 * the buffer survive a restart and are moved to the meta file by the next open. write puts bytes
 * after the header, updates it, and calls restore once the position reaches the flush threshold.
 * Records too large for the remaining space go through writeMeta, which first empties the buffer
 * so the meta file keeps call order. Call open before write, flush or close.
 */
package com.netease.nimlib.cache;

import android.text.TextUtils;
import android.util.Log;

import com.dralefen.StringDecoder;
import com.netease.nimlib.util.file.FileUtil2;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;

/**
 * 通过 MappedByteBuffer 缓存日志。
 * 缓冲区写满或达到阈值后，将数据追加到 meta 文件中。
 * 缓冲区前 4 个字节记录当前可写入的位置。
 */
public class MappedFileCache {

    /**
     * Size in bytes of the int header at offset 0; valid record bytes always lie between SIZE and
     * the header value.
     */
    private static final int SIZE = 4;

    /**
     * Default mapped size: 131072 bytes.
     */
    private static final int MAX_SIZE = 1024 * 128;

    /**
     * Default threshold: once the write position reaches 65536 bytes, the buffered data is moved
     * to the meta file.
     */
    private static final int FLUSH_THRESHOLD = 1024 * 64;

    /**
     * Read-write mapping of the first maxSize bytes of the data file; write and restore leave its
     * position equal to the header value.
     */
    private MappedByteBuffer buffer;

    private File dataFile;
    private File metaFile;

    private RandomAccessFile randomFile;

    private final int maxSize;
    private final int flushThreshold;

    /**
     * Number of writes since the last force; maybeFlush resets it after every 100 writes.
     */
    private int writeCount = 0;

    public MappedFileCache() {
        this(0, 0);
    }

    public MappedFileCache(int maxSize, int flushThreshold) {
        // Example: (0, 0) from the default constructor gives 131072 and 65536; (1000, 500) keeps
        // both values; (400, 500) falls back to 131072 because maxSize is not above the threshold.
        this.maxSize = (maxSize > 0) && (maxSize > flushThreshold) ? maxSize : MAX_SIZE;
        this.flushThreshold = (flushThreshold > 0) && (flushThreshold < maxSize) ? flushThreshold : FLUSH_THRESHOLD;
    }

    /**
     * 1. 若未打开，则返回;
     * 2. 判断 buffer 中有效数据是否大于 4 个字节，并将数据追加到 meta 文件里；
     * 3. 重置位置标志。
     */
    private void restore() {

        if (!isOpen()) {
            logError(StringDecoder.decode(""));
            return;
        }

        if (metaFile == null) {
            logError(StringDecoder.decode(""));
            return;
        }

        // The getInt below leaves the position at SIZE, so for a corrupt header writePosition
        // stores SIZE and the code then takes the no-data branch.
        buffer.position(0);
        int lastPosition = buffer.getInt();
        if (lastPosition < SIZE || lastPosition >= buffer.limit()) {// 数据不正常
            lastPosition = writePosition();  // 尝试自动恢复 position 标志
        }
        // 追加到 meta 文件
        if (lastPosition <= SIZE) { // 没有有效数据
            logInfo(StringDecoder.decode("") + lastPosition);
            return;
        }
        // Example: header 1004 copies the 1000 bytes at offsets 4 to 1003.
        byte[] buf = new byte[lastPosition - SIZE];
        buffer.position(SIZE);

        buffer.get(buf);
        // 追加写文件
        FileUtil2.appendBytes(buf, metaFile.getAbsolutePath());

        // 恢复标志
        buffer.position(SIZE - SIZE);
        // With the position at 0, writePosition clamps it to SIZE and writes SIZE into the header,
        // which marks the buffer empty; the old bytes stay in place but are ignored.
        lastPosition = writePosition();

        // Writes the reset header to the file, so a restart does not append the same bytes to the
        // meta file again.
        buffer.force();
        buffer.position(lastPosition);

        logInfo(StringDecoder.decode("") + lastPosition);
    }

    // 读取当前可用 position 的位置
    private int readPosition() {
        buffer.position(0);
        int position = buffer.getInt();
        // A header outside [SIZE, limit) is treated as corrupt and reset to SIZE, so any bytes it
        // described are dropped.
        if (position < SIZE || position >= buffer.limit()) {
            buffer.position(0); // 数据不正常
            return writePosition();
        }
        buffer.position(position);
        return position;
    }

    // 写入当前可用的 position
    private int writePosition() {
        // Stores the current position in the header; a position below SIZE is raised to SIZE so
        // the header never covers itself.
        int index = buffer.position();
        if (index < SIZE) {   // 不应该出现的小于 SIZE 的位置值
            index = SIZE;
        }
        buffer.position(0);
        buffer.putInt(index);
        buffer.position(index);
        return index;
    }

    private void maybeFlush() {
        writeCount++;
        // Forces the mapping to the file only after every 100th write, which limits disk syncs.
        if (writeCount < 100) {
            // do nothing
        } else {
            if (isOpen()) {
                buffer.force();
                writeCount = 0;
                logInfo(StringDecoder.decode(""));
            }
        }
    }

    private boolean isOpen() {
        return randomFile != null && buffer != null;
    }

    /**
     * 打开文件
     *
     * @param filePath 映射缓存文件路径
     * @param metaPath 日志文件路径
     * @return 参数有效且文件创建成功时返回 true
     */
    public boolean open(String filePath, String metaPath) {
        // Returns false at once on an empty path; an IOException after this point is only logged
        // and the method still returns true.
        if (TextUtils.isEmpty(filePath) || TextUtils.isEmpty(metaPath)) {
            return false;
        }
        // 关闭旧的文件
        if (isOpen()) {
            close();
        }
        try {
            metaFile = FileUtil2.createFile(metaPath);
            if (metaFile == null) {
                logError(StringDecoder.decode("") + metaPath);
                return false;
            }
            dataFile = FileUtil2.createFile(filePath);
            if (dataFile == null) {
                logError(StringDecoder.decode("") + filePath);
                return false;
            }

            logInfo(StringDecoder.decode("") + dataFile.getCanonicalPath());
            randomFile = new RandomAccessFile(dataFile, StringDecoder.decode(""));
            // A new or empty data file is extended to maxSize so the mapping below covers real
            // file space.
            if (randomFile.length() <= 0) {
                randomFile.setLength(maxSize);
            }
            buffer = randomFile.getChannel().map(FileChannel.MapMode.READ_WRITE, 0, maxSize);
            int last = readPosition();
            buffer.position(last);

            // Moves records left by an earlier session from the data file to the meta file before
            // new ones are written.
            restore();

            logInfo(StringDecoder.decode("") + dataFile.getCanonicalPath() + StringDecoder.decode("") + buffer.position() + StringDecoder.decode("") + dataFile.length());
        } catch (IOException e) {
            logError(StringDecoder.decode("") + e.getMessage());
        }

        return true;
    }

    /**
     * 刷新文件
     */
    public void flush() {
        if (!isOpen()) {
            return;
        }

        logInfo(StringDecoder.decode(""));
        restore();
    }

    /**
     * 日志记录
     *
     * @param record 记录正文
     */
    public void write(String record) {
        if (TextUtils.isEmpty(record)) {
            return;
        }
        if (!isOpen()) {
            logError(StringDecoder.decode(""));
            return;
        }
        if (dataFile == null) {
            logError(StringDecoder.decode(""));
            return;
        }
        if (metaFile == null) {
            logError(StringDecoder.decode(""));
            return;
        }

        byte[] bytes;
        try {
            // NUL bytes in the encoded record are replaced by spaces, so the stored record
            // contains no zero bytes.
            bytes = record.getBytes(StringDecoder.decode(""));
            for (int i = 0; i < bytes.length; i++) {
                if (bytes[i] == 0) {
                    bytes[i] = ' ';
                }
            }
        } catch (UnsupportedEncodingException e) {
            logError(StringDecoder.decode("") + e.getMessage());
            e.printStackTrace();
            return;
        }

        // 缓冲区剩余空间不足，直接写入 meta 文件
        if (bytes.length >= buffer.remaining()) {
            logError(StringDecoder.decode("") + bytes.length + StringDecoder.decode("") + buffer.remaining() + StringDecoder.decode("") + buffer.limit() + StringDecoder.decode("") + record);
            writeMeta(bytes);
            return;
        }

        int writePosition = buffer.position();
        try {
            // 写入文件时，不能超出文件最大限制大小
            buffer.put(bytes);
        } catch (Exception e) {
            logError(StringDecoder.decode("") + e.getMessage());
            return;
        }

        // The header is updated only after the put succeeds, so a failed put leaves the previous
        // valid range unchanged.
        writePosition();
        maybeFlush();
        logInfo(StringDecoder.decode("") + writePosition + StringDecoder.decode("") + (buffer.position() - 1) + StringDecoder.decode("") + buffer.limit() + StringDecoder.decode("") + bytes.length);

        // Example with the defaults: position 65000 plus a 600-byte record gives 65600, which is
        // at least 65536, so the buffer is emptied into the meta file.
        if (buffer.position() >= flushThreshold) {
            logInfo(StringDecoder.decode("") + buffer.position() + StringDecoder.decode("") + buffer.limit());
            restore();
        }

    }

    /**
     * 关闭文件
     */
    public void close() {
        // flush runs while buffer is still non-null, so buffered records reach the meta file
        // before the buffer is cleared and released; buffer set to null makes isOpen false.
        if (buffer != null) {
            flush();
            buffer.clear();
            buffer = null;
        }
        FileUtil2.closeQuietly(randomFile);
        logInfo(StringDecoder.decode(""));
    }

    /**
     * 将字节写入文件
     *
     * @param bytes 待追加到 meta 文件的字节
     */
    private void writeMeta(byte[] bytes) {

        if (bytes == null) {
            return;
        }

        // Empties the buffer first so records written earlier land in the meta file before these
        // bytes.
        restore();

        if (metaFile == null) {
            logError(StringDecoder.decode(""));
            return;
        }

        boolean isSuccess = FileUtil2.appendBytes(bytes, metaFile.getAbsolutePath());

        logInfo(StringDecoder.decode("") + StringDecoder.decode(isSuccess ? "" : ""));
    }

    private void logError(String msg) {
        Log.e(StringDecoder.decode(""), msg);
    }

    private void logInfo(String msg) {
        Log.i(StringDecoder.decode(""), msg);
    }
}
