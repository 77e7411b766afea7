package com.netease.nimlib.m.a.b.request;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.util.Log;

import com.netease.nimlib.log2.NimLogger;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** File upload: the chunk address carries the upload token, and the log line about it does not. */
@RunWith(RobolectricTestRunner.class)
public class UrlBuilderTest {

    @Test
    public void uploadAddressIsLoggedWithoutTheToken() throws Exception {
        // the SDK's log, kept out of the file (level above every message)
        NimLogger.init(false, RuntimeEnvironment.getApplication().getCacheDir().getPath(), Log.ASSERT, false);
        String url = UrlBuilder.buildAndLogUrl("https://nos.example", "bucket", "file", "SECRET", 0, true);
        assertTrue(url.contains("SECRET"));

        List<String> logged = new ArrayList<>();
        for (int tries = 0; logged.isEmpty() && tries < 100; tries++) {
            Thread.sleep(20);
            for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
                if (item.msg.contains("nos.example")) {
                    logged.add(item.msg);
                }
            }
        }
        assertFalse(logged.isEmpty());
        assertFalse(logged.toString(), logged.toString().contains("SECRET"));
    }
}
