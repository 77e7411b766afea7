/*
 * Checks that one request traced through the NetEventReporter singleton ends up in the
 * NetRecordManager singleton's trace under the same id. The request callback, the response
 * callback and the wrapped response stream all share the id that nextId gives. The trace is looked
 * up only after the wrapped stream has been read to its end.
 */
package com.efs.sdk.net.capture;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.efs.sdk.net.stats.NetRecordManager;
import com.efs.sdk.net.stats.NetTraceInfo;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NetEventReporterTest {
    @Test
    public void recordsRequestResponseAndBodySize() throws Exception {
        NetEventReporter reporter = NetEventReporter.getInstance();
        final String id = reporter.nextId();
        reporter.onRequest(new NetListener.RequestInfo() {
            public String id() { return id; }
            public String method() { return "POST"; }
            public String contentType() { return "application/json"; }
            // A 12-byte request body of zeros, whose length is what bodySize must hold.
            public byte[] body() { return new byte[12]; }
        });
        reporter.onResponse(new NetListener.ResponseInfo() {
            public String id() { return id; }
            public int statusCode() { return 404; }
        });
        byte[] body = "{\"ok\":false}".getBytes();
        InputStream in = reporter.interceptStream(id, "application/json", null, new ByteArrayInputStream(body));
        ByteArrayOutputStream copy = new ByteArrayOutputStream();
        // Reads one byte at a time until -1 so the wrapped stream is drained to its end, and keeps
        // a copy so the test can check the bytes pass through unchanged.
        for (int b; (b = in.read()) != -1; ) {
            copy.write(b);
        }

        NetTraceInfo trace = NetRecordManager.getInstance().getTraceInfo(id);
        assertEquals("POST", trace.method);
        assertEquals(404, trace.statusCode);
        assertEquals(12, trace.bodySize);
        assertArrayEquals(body, copy.toByteArray());
        // The JSON body is 12 bytes, so the expected responseSize is 12 + 1 = 13, one more than
        // the copy received.
        assertEquals(body.length + 1, trace.responseSize);
    }
}
