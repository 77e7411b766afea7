package com.alipay.apmobilesecuritysdk.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Alipay device fingerprint: a check stored by DeviceStore counts as recent for one day
 * (the default window), and a cached value reads back until the cache is cleared.
 */
@RunWith(RobolectricTestRunner.class)
public class PayFingerprintCacheTest {

    @Test
    public void checkIsRecentOnlyWithinTheDayWindow() {
        Context context = RuntimeEnvironment.getApplication();
        long now = System.currentTimeMillis();

        assertFalse(ConfigCache.isRecentlyChecked(context, "upload"));
        DeviceStore.saveTimestamp(context, "upload", now - 3600000L);
        assertTrue(ConfigCache.isRecentlyChecked(context, "upload"));
        DeviceStore.saveTimestamp(context, "upload", now - 2 * 86400000L);
        assertFalse(ConfigCache.isRecentlyChecked(context, "upload"));
    }

    @Test
    public void cachedValueReadsBackUntilCleared() {
        ConfigCache.putCachedValue("tid", "abc");
        assertEquals("abc", ConfigCache.getCachedValue("tid"));
        ConfigCache.clearAll();
        assertEquals("", ConfigCache.getCachedValue("tid"));
    }
}
