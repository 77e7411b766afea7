/*
 * Mutable record of one network exchange, filled field by field by the capture code and printed by
 * toString.
 */
package com.efs.sdk.net.stats;

import com.dralefen.StringDecoder;

import java.io.Serializable;

/**
 * 网络请求跟踪信息
 */
public final class NetTraceInfo implements Serializable {

    public String traceId;
    public String method;
    public String contentType;
    public int statusCode;
    public String errorMessage;
    public long startTime;
    String url;
    public long bodySize;
    public long responseSize;

    @Override
    public final String toString() {
        // Prints url, method, contentType, statusCode, errorMessage, bodySize and traceId, with a
        // quote after each string field; startTime and responseSize are left out.
        return StringDecoder.decode("") + url + '\'' +
                StringDecoder.decode("") + method + '\'' +
                StringDecoder.decode("") + contentType + '\'' +
                StringDecoder.decode("") + statusCode +
                StringDecoder.decode("") + errorMessage + '\'' +
                StringDecoder.decode("") + bodySize +
                StringDecoder.decode("") + traceId + '\'' +
                '}';
    }
}
