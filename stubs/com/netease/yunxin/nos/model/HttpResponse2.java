// Stand-in for the NetEase NOS upload SDK (not served): an HTTP status with its JSON body.
package com.netease.yunxin.nos.model;

import org.json.JSONObject;

public class HttpResponse2 {
    public int code;
    public JSONObject body;
    public Exception exception;

    public HttpResponse2(int code, JSONObject body, Exception exception) {
        this.code = code;
        this.body = body;
        this.exception = exception;
    }
}
