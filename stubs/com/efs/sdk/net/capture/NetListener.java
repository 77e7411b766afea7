// Stand-in for the EFS (UMeng APM) SDK network capture API (SDK rest not served).
package com.efs.sdk.net.capture;

import java.io.IOException;
import java.io.InputStream;

public interface NetListener {
    interface RequestInfo {
        String id();

        String method();

        String contentType();

        byte[] body() throws IOException;
    }

    interface ResponseInfo {
        String id();

        int statusCode();
    }

    void onRequest(RequestInfo requestInfo);

    String nextId();

    void onResponse(ResponseInfo responseInfo);

    InputStream interceptStream(String traceId, String contentType, String contentEncoding, InputStream in);

    void onReset();
}
