// Stand-in for the Meizu push SDK (not served): an HTTP request body (content type and bytes).
package com.meizu.cloud.pushsdk.network.http;

import java.io.IOException;
import java.io.OutputStream;

public class WeekdayAdapter {
    private final String contentType;
    private final byte[] content;

    public WeekdayAdapter(String contentType, byte[] content) {
        this.contentType = contentType;
        this.content = content;
    }

    public String contentType() {
        return contentType;
    }

    public void writeTo(OutputStream out) throws IOException {
        out.write(content);
    }
}
