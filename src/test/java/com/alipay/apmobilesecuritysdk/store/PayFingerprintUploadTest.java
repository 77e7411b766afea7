package com.alipay.apmobilesecuritysdk.store;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.alipay.apmobilesecuritysdk.a.a;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Alipay device fingerprint: with nothing stored the SDK reports the device; the upload host can't be reached,
 * so no token comes back and the run ends with "no token" (4), leaving no token in the cache.
 */
@RunWith(RobolectricTestRunner.class)
public class PayFingerprintUploadTest {

    @Test
    public void unansweredReportLeavesTheDeviceWithoutToken() {
        Context context = RuntimeEnvironment.getApplication();
        ConfigCache.clearAll();

        assertEquals(4, new a(context).a(new HashMap<String, String>()));
        assertEquals("", ConfigCache.getTokenValue());
    }
}
