/*
 * Measures and clears the app's cache directories and formats a byte count for display.
 * getCacheSize sums the internal cache and the external cache, using the recursive getFolderSize,
 * and passes the total to formatSize. The external cache is included only when the external
 * storage state equals a decoded constant. clearAllCache checks the same condition before
 * deleting, and no state is kept between calls.
 */
package com.garlelix.userinfo.business.setting;

import android.content.Context;
import android.os.Environment;

import com.dralefen.StringDecoder;

import java.io.File;
import java.math.BigDecimal;

public class CacheUtil {

    public static String getCacheSize(Context mContext) throws Exception {
        File cacheFileL = mContext.getCacheDir();
        long cacheSizeL = getFolderSize(cacheFileL);

        if (Environment.getExternalStorageState().equals(StringDecoder.decode(""))) {
            File cacheFile = mContext.getExternalCacheDir();
            long cacheSize = getFolderSize(cacheFile);
            cacheSizeL += cacheSize;
        }
        return formatSize(cacheSizeL);
    }

    public static void clearAllCache(Context mContext) {
        deleteDir(mContext.getCacheDir());
        if (Environment.getExternalStorageState().equals(StringDecoder.decode(""))) {
            deleteDir(mContext.getExternalCacheDir());
        }
    }

    /**
     * Deletes children before their parent, since File.delete does not remove a non-empty
     * directory. The first failure returns false at once and leaves the remaining entries in
     * place.
     */
    private static boolean deleteDir(File dir) {
        if (null != dir && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
        }
        return dir.delete();
    }

    /**
     * For a path that is not a directory, listFiles gives null, so reading its length throws and
     * the catch returns 0. A failure inside a subfolder is caught in that nested call, which loses
     * only that subfolder's share.
     */
    public static long getFolderSize(File file) throws Exception {
        long size = 0;
        try {
            File[] fileList = file.listFiles();
            for (int i = 0; i < fileList.length; i++) {
                if (fileList[i].isDirectory()) {
                    size = size + getFolderSize(fileList[i]);

                } else {
                    size = size + fileList[i].length();

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    /**
     * Example: 1536 bytes gives 1.5 kilobytes, which is below one megabyte, so the result is
     * "1.50" plus a decoded suffix. Anything under 1024 bytes returns one fixed decoded string.
     */
    public static String formatSize(double size) {
        double kiloByte = size / 1024;
        if (kiloByte < 1) {
            return StringDecoder.decode("");
        }

        double megaByte = kiloByte / 1024;
        if (megaByte < 1) {
            BigDecimal result1 = new BigDecimal(Double.toString(kiloByte));
            return result1.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + StringDecoder.decode("");
        }

        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            BigDecimal result2 = new BigDecimal(Double.toString(megaByte));
            return result2.setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + StringDecoder.decode("");
        }

        double teraBytes = gigaByte / 1024;
        if (teraBytes < 1) {
            BigDecimal result3 = new BigDecimal(Double.toString(gigaByte));
            return result3.setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + StringDecoder.decode("");
        }
        BigDecimal result4 = new BigDecimal(teraBytes);
        return result4.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + StringDecoder.decode("");
    }
}
