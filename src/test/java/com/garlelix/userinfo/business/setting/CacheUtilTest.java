/*
 * Checks CacheUtil against real files in the test app's cache directory. It confirms the size
 * counts nested folders, that clearing leaves nothing to count, and that sizes are formatted to
 * two decimals.
 */
package com.garlelix.userinfo.business.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class CacheUtilTest {

    /**
     * Writes the given number of zero bytes, so the file's length is exactly that count.
     */
    private static void write(File file, int bytes) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[bytes]);
        }
    }

    @Test
    public void clearingTheCacheRemovesAllThatItsSizeCounted() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File nested = new File(context.getCacheDir(), "images");
        // mkdirs returns false if the folder already exists, so this assertion also checks that
        // the cache starts out without it.
        assertTrue(nested.mkdirs());
        write(new File(nested, "a"), 3000);
        write(new File(context.getCacheDir(), "b"), 2000);

        // 3000 bytes in the subfolder plus 2000 at the top make 5000, so getFolderSize recurses
        // into folders.
        assertEquals(5000, CacheUtil.getFolderSize(context.getCacheDir()));

        CacheUtil.clearAllCache(context);

        // After clearAllCache, nothing the size walk counted remains.
        assertEquals(0, CacheUtil.getFolderSize(context.getCacheDir()));
    }

    @Test
    public void sizesAreShownWithTwoDecimalsInTheirUnit() {
        // 2048 bytes formats as 2.00 of the next unit. Only the number is checked, not the unit
        // suffix.
        assertTrue(CacheUtil.formatSize(2048).startsWith("2.00"));
        assertTrue(CacheUtil.formatSize(1.5 * 1024 * 1024).startsWith("1.50"));
        // 3L keeps the product a long: 3 × 1024³ = 3,221,225,472, which is above the int maximum
        // of 2,147,483,647.
        assertTrue(CacheUtil.formatSize(3L * 1024 * 1024 * 1024).startsWith("3.00"));
    }
}
