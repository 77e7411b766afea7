// Stand-in for the Meizu push SDK (not served): an HTTP response (status code and body bytes).
package com.meizu.cloud.pushsdk.network.http;

import java.nio.charset.StandardCharsets;

public class Sink {
    private final int code;
    private final byte[] body;

    public Sink(int code, byte[] body) {
        this.code = code;
        this.body = body;
    }

    public int getCode() {
        return code;
    }

    public byte[] getBody() {
        return body;
    }

    public String string() {
        return new String(body, StandardCharsets.UTF_8);
    }
}
