/*
 * Copies, moves, creates and deletes local files, and saves bitmaps as JPEG, reporting results
 * through return values rather than thrown exceptions. The two copy paths, from a file path and
 * from a content Uri, both create the destination through createFile and move bytes between
 * channels through a 4096-byte direct buffer. deleteFile renames the file through
 * renameWithTimestamp before deleting it. All methods are static and share no state.
 */
package com.netease.nimlib.fileutil;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import com.dralefen.StringDecoder;
import com.netease.nimlib.util.log.NimLog;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

public class FileUtils {
    /**
     * Returns the source length on success, or -1 for an empty path, a missing source or an I/O
     * error.
     */
    public static long copyFile(String sourceFile, String destFile) {
        FileChannel in = null;
        FileChannel out = null;
        if (TextUtils.isEmpty(sourceFile) || TextUtils.isEmpty(destFile)) return -1;

        File src = new File(sourceFile);

        if (!src.exists()) return -1;

        // When both paths are identical the copy is skipped, because opening the destination
        // stream would truncate the file it is about to read.
        if (sourceFile.equals(destFile)) {
            return src.length();
        }

        try {
            in = new FileInputStream(src).getChannel();
            // createFile makes missing parent directories, and opening the output stream truncates
            // any existing destination content.
            out = new FileOutputStream(createFile(destFile)).getChannel();
            ByteBuffer buffer = ByteBuffer.allocateDirect(4096);
            // Each read fills the buffer, flip exposes the bytes just read for writing, and clear
            // resets it for the next read; a 10000-byte file takes reads of 4096, 4096 and 1808
            // bytes.
            while (in.read(buffer) != -1) {
                buffer.flip();
                out.write(buffer);
                buffer.clear();
            }

            // The result is the source file's length, not a count kept by the loop.
            return src.length();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return -1;
        } catch (IOException e) {
            e.printStackTrace();
            return -1;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }

                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Only existing regular files are moved, and missing parent directories of the target are
     * created; the result is whatever File.renameTo reports, and a failed rename leaves the source
     * in place.
     */
    public static boolean moveFile(String sourceFile, String destFile) {
        if (TextUtils.isEmpty(sourceFile) || TextUtils.isEmpty(destFile)) {
            return false;
        }

        File src = new File(sourceFile);
        if (!src.exists() || !src.isFile()) {
            return false;
        }

        File tar = new File(destFile);
        // A bare file name with no directory part has no parent, so it is refused.
        if (tar.getParentFile() == null) {
            return false;
        }

        if (!tar.getParentFile().exists()) {
            tar.getParentFile().mkdirs();
        }

        return src.renameTo(tar);
    }

    /**
     * Only an existing file is registered; the deletion itself happens when the virtual machine
     * exits normally.
     */
    public static void deleteFileOnExit(String filepath) {
        if (TextUtils.isEmpty(filepath)) {
            return;
        }

        File file = new File(filepath);
        if (!file.exists()) {
            return;
        }

        // 退出时自动删除
        file.deleteOnExit();
    }

    public static boolean fileExists(String filepath) {
        return !TextUtils.isEmpty(filepath) && new File(filepath).exists();
    }

    /**
     * Returns false for an empty or missing path. If the rename fails, renameWithTimestamp hands
     * back the original File, so delete still acts on the original path.
     */
    public static boolean deleteFile(String filepath) {
        if (TextUtils.isEmpty(filepath)) {
            return false;
        }

        File file = new File(filepath);
        if (!file.exists()) {
            return false;
        }

        // 先重命名再删除
        file = renameWithTimestamp(file);

        return file.delete();
    }

    /**
     * Follows the same buffer loop as copyFile, but reads from a descriptor opened through the
     * content resolver and returns only success or failure, not a length.
     */
    public static boolean copyUriToFile(Context context, Uri uri, String dstFile) {
        ParcelFileDescriptor src = null;
        FileChannel inChannel = null;
        FileChannel outChannel = null;
        if (uri == null || TextUtils.isEmpty(dstFile)) return false;

        try {
            src = context.getContentResolver().openFileDescriptor(uri, StringDecoder.decode(""));
            // A provider may return no descriptor, and that case counts as a failed copy.
            if (src == null) return false;

            inChannel = new FileInputStream(src.getFileDescriptor()).getChannel();
            outChannel = new FileOutputStream(createFile(dstFile)).getChannel();
            ByteBuffer buffer = ByteBuffer.allocateDirect(4096);
            while (inChannel.read(buffer) != -1) {
                buffer.flip();
                outChannel.write(buffer);
                buffer.clear();
            }

            return true;
        } catch (FileNotFoundException e) {
            NimLog.logWarnWithThrowable(StringDecoder.decode(""), StringDecoder.decode(""), e);
            return false;
        } catch (IOException e) {
            NimLog.logWarnWithThrowable(StringDecoder.decode(""), StringDecoder.decode(""), e);
            return false;
        } finally {
            try {
                if (inChannel != null) {
                    inChannel.close();
                }

                if (outChannel != null) {
                    outChannel.close();
                }

                if (src != null) {
                    // The descriptor is closed after the channel that reads from it.
                    src.close();
                }
            } catch (IOException e) {
                NimLog.logWarnWithThrowable(StringDecoder.decode(""), StringDecoder.decode(""), e);
            }
        }
    }

    /**
     * 创建文件
     *
     * @param filepath 待创建目标文件的全路径
     * @return 空表示创建出错, 否则返回创建的文件
     */
    public static File createFile(String filepath) {
        if (TextUtils.isEmpty(filepath)) {
            return null;
        }

        File f = new File(filepath);
        if (!f.getParentFile().exists()) {
            f.getParentFile().mkdirs();
        }

        try {
            // The boolean from createNewFile is ignored, so an existing file is returned as it is.
            // Only an IOException removes any leftover file and returns null.
            f.createNewFile();
        } catch (IOException e) {
            if (f.exists()) {
                f.delete();
            }
            return null;
        }

        return f;
    }

    /**
     * Builds the new name in the same directory from the current time in milliseconds, joined with
     * decoded pieces. Returns the renamed File, or the unchanged source if renameTo fails.
     */
    private static File renameWithTimestamp(File src) {
        String dstFile = src.getParent() +
                StringDecoder.decode("") +
                System.currentTimeMillis() +
                StringDecoder.decode("");
        File dst = new File(dstFile);
        if (src.renameTo(dst)) {
            return dst;
        }

        return src;
    }

    /**
     * Returns false for a null bitmap, an empty name or a file that cannot be opened. When
     * recycleOnFinish is set, the bitmap is recycled on every path past the first check, failures
     * included, so the caller must not use it afterwards.
     */
    public static boolean saveBitmap(Bitmap bm, String picName, boolean recycleOnFinish) {
        if (bm == null || TextUtils.isEmpty(picName)) {
            return false;
        }

        BufferedOutputStream out = null;
        try {
            out = new BufferedOutputStream(new FileOutputStream(picName));
            // JPEG quality 80 on the 0–100 scale.
            bm.compress(Bitmap.CompressFormat.JPEG, 80, out);
            return true;
        } catch (FileNotFoundException e) {
            return false;
        } finally {
            try {
                if (out != null) {
                    // Closing the buffered stream flushes the remaining compressed bytes to the
                    // file.
                    out.close();
                }
            } catch (IOException e) {
            }

            if (recycleOnFinish) {
                bm.recycle();
            }
        }
    }
}
