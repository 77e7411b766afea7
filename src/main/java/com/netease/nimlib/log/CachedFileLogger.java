/*
 * Sends records through a MappedFileCache instead of appending each one to the log file. On open
 * it runs the FileLogger setup, builds a data-file path in the log file's directory from the log
 * file's name, and opens the cache with that file and the log file as its meta file. Until onOpen
 * creates the cache, onWrite and flush do nothing.
 */
package com.netease.nimlib.log;

import com.dralefen.StringDecoder;
import com.netease.nimlib.cache.MappedFileCache;
import com.netease.nimlib.util.file.FileUtil2;

import java.io.File;

/**
 * 日志先写入内存映射缓存，再由缓存追加到日志文件中。
 */
public class CachedFileLogger extends FileLogger {
    private MappedFileCache cache;

    @Override
    void onOpen(boolean enable) {

        // The info record logged by the parent is only queued here; it runs after this task, when
        // the cache is already open.
        super.onOpen(enable);

        String dataFile;
        // The data file name keeps the log file's base name and extension with decoded text
        // inserted between them, or appended if there is no extension.
        int index = logPath.lastIndexOf(File.separator);
        String dir = logPath.substring(0, index);
        String fileName = FileUtil2.getFileName(logPath);
        if (FileUtil2.hasExtension(fileName)) {
            String name = FileUtil2.removeExtension(fileName);
            String extension = FileUtil2.getExtension(fileName);
            dataFile = dir + File.separator + name + StringDecoder.decode("") + StringDecoder.decode("") + extension;
        } else {
            dataFile = dir + File.separator + fileName + StringDecoder.decode("");
        }


        // The cache object is reused across opens; its open closes any file it still holds.
        if (cache == null) {
            cache = new MappedFileCache();
        }
        cache.open(dataFile, logPath);
    }

    @Override
    void flush() {
        if (cache != null) {
            cache.flush();
        }
    }

    @Override
    void onWrite(String record) {
        if (cache != null) {
            cache.write(record);
        }
    }
}
