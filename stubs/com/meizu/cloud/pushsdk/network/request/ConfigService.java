// Stand-in for the Meizu push SDK (not served): the upload body of a file request, written through to the connection.
package com.meizu.cloud.pushsdk.network.request;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.network.http.WeekdayAdapter;

import java.io.IOException;
import java.io.OutputStream;

public class ConfigService extends WeekdayAdapter {
    private final WeekdayAdapter body;
    private final String path;

    public ConfigService(WeekdayAdapter body, String path) {
        super(body.contentType(), null);
        this.body = body;
        this.path = path;
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        body.writeTo(out);
        DebugLogger.i("ConfigService", "upload body written " + path);
    }
}
