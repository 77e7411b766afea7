/*
 * Exercises the log SDK with no server to reach. A record with an in-memory body and a record
 * backed by a file both fail to send, and the file is kept. A saved config loads together with its
 * level and its other keys. A stat record handled while the cache is full and the stat sender is
 * unset still leaves the cache manager enabled. The third test puts back the singleton fields it
 * changes in a finally block.
 */
package com.efs.sdk.base.core.upload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.os.Message;

import com.efs.sdk.base.core.cache.CacheCleaner;
import com.efs.sdk.base.core.cache.CacheManager;
import com.efs.sdk.base.core.config.prefs.ConfigManager;
import com.efs.sdk.base.core.controller.ControllerCenter;
import com.efs.sdk.base.core.model.LogRecord;
import com.efs.sdk.base.core.sender.handler.StatSendHandler;
import com.efs.sdk.base.core.stat.WaStatReporter;
import com.efs.sdk.base.http.HttpResponse;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HttpLogSenderTest {
    @Test
    public void uploadWithoutServerFailsAndKeepsTheRecord() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ControllerCenter.getGlobalEnvStruct().mAppContext = app;
        HttpLogSender sender = new HttpLogSender();

        // This record carries its payload in memory; the second record below points to a file
        // instead.
        LogRecord body = new LogRecord("perf", (byte) 2);
        body.setBody("{\"k\":1}".getBytes());
        HttpResponse response = sender.send(body, true);
        assertFalse(response.succ);

        File cached = new File(app.getFilesDir(), "record.log");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(1);
        }
        LogRecord fileRecord = new LogRecord("perf", (byte) 1);
        // The file record is marked with compress type 1 and holds a single byte; after the failed
        // send the file must still exist.
        fileRecord.setCompressType(1);
        fileRecord.file = cached;
        assertFalse(sender.send(fileRecord, true).succ);
        assertTrue(cached.exists());
    }

    @Test
    public void savedConfigLoadsBesideItsLevelAndRequestTime() {
        Application app = RuntimeEnvironment.getApplication();
        ControllerCenter.getGlobalEnvStruct().mAppContext = app;
        // the prefs' name and the level's key are hidden strings; "time" stands for the request time's key
        app.getSharedPreferences("", Context.MODE_PRIVATE).edit()
                .putInt("", 5).putLong("time", 1000L).putString("apm_domain", "log.invalid").commit();

        ConfigManager manager = ConfigManager.getInstance();
        // Calling handleMessage directly runs the load on the test thread, with no handler loop in
        // between.
        manager.handleMessage(Message.obtain(null, 0));
        // The level 5 and the apm_domain value both come from the prefs written above.
        assertEquals(5, manager.config.level);
        assertEquals("log.invalid", manager.getConfigMap().get("apm_domain"));
    }

    @Test
    public void fullCacheBeforeTheStatSenderIsSetIsMarkedWithoutCrashing() {
        WaStatReporter reporter = WaStatReporter.WaStatReporterHolder.getInstance();
        WaStatReporter.StatSender sender = reporter.sender;
        // The stat sender is cleared to test handling before a sender is set; the original is kept
        // so it can be put back.
        reporter.sender = null;
        CacheCleaner.getInstance().spaceAvailable = false;
        try {
            new StatSendHandler().handle(new LogRecord("perf", (byte) 2));
            assertTrue(CacheManager.InstanceHolder.getInstance().enabled);
        } finally {
            // Putting both singletons back keeps later tests in the same JVM from seeing a missing
            // sender or a full cache.
            reporter.sender = sender;
            CacheCleaner.getInstance().spaceAvailable = true;
        }
    }
}
