package com.efs.sdk.base.core.upload;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.efs.sdk.base.core.controller.ControllerCenter;
import com.efs.sdk.base.core.model.LogRecord;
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

        LogRecord body = new LogRecord("perf", (byte) 2);
        body.setBody("{\"k\":1}".getBytes());
        HttpResponse response = sender.send(body, true);
        assertFalse(response.succ);

        File cached = new File(app.getFilesDir(), "record.log");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(1);
        }
        LogRecord fileRecord = new LogRecord("perf", (byte) 1);
        fileRecord.setCompressType(1);
        fileRecord.file = cached;
        assertFalse(sender.send(fileRecord, true).succ);
        assertTrue(cached.exists());
    }
}
