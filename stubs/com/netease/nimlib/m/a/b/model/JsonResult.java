// Stand-in for the NetEase IM SDK internals (not served): an HTTP status with its JSON body.
package com.netease.nimlib.m.a.b.model;

import org.json.JSONObject;

public class JsonResult {
    private final int code;
    private final JSONObject json;
    private final Exception exception;

    public JsonResult(int code, JSONObject json, Exception exception) {
        this.code = code;
        this.json = json;
        this.exception = exception;
    }

    public int getCode() {
        return code;
    }

    public JSONObject getJson() {
        return json;
    }

    public Exception getException() {
        return exception;
    }
}
