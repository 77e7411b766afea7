/*
 * Builds request URLs by joining the host, a decoded separator and a parameter string made of the
 * session id and md5. When a token is given, the token is added to that string. buildAndLogUrl
 * also appends the timestamp and the compression flag, and logs the host.
 */
package com.netease.nimlib.m.a.b.request;

import com.dralefen.StringDecoder;
import com.netease.nimlib.m.a.b.util.NetUtils;
import com.netease.nimlib.util.log.NimLog;

import java.io.UnsupportedEncodingException;

public class UrlBuilder {

    private static final String TAG = NetUtils.tagFor(UrlBuilder.class);

    public static String buildUrl(String host, String sessionId, String md5, String token) throws UnsupportedEncodingException {
        String urlParam;
        // A null token drops the token segment entirely instead of concatenating the text "null";
        // that branch appends two decoded pieces after md5, where the token branch appends four
        // and the token.
        if (token != null) {
            urlParam = sessionId + StringDecoder.decode("") + md5 + StringDecoder.decode("") + StringDecoder.decode("") + StringDecoder.decode("") + token;
        } else {
            urlParam = sessionId + StringDecoder.decode("") + md5 + StringDecoder.decode("") + StringDecoder.decode("");
        }
        String url = host + StringDecoder.decode("") + urlParam;
        return url;
    }


    public static String buildAndLogUrl(String host, String sessionId, String md5, String token, long timeStamp, boolean needCompress) throws UnsupportedEncodingException {
        String urlParam;
        if (token != null) {
            // timeStamp is appended as decimal digits and needCompress as "true" or "false".
            urlParam = sessionId + StringDecoder.decode("") + md5 + StringDecoder.decode("") + StringDecoder.decode("") + StringDecoder.decode("") + token + StringDecoder.decode("") + timeStamp + StringDecoder.decode("") + needCompress;
        } else {
            urlParam = sessionId + StringDecoder.decode("") + md5 + StringDecoder.decode("") + StringDecoder.decode("") + StringDecoder.decode("") + timeStamp + StringDecoder.decode("") + needCompress;
        }
        String url = host + StringDecoder.decode("") + urlParam;
        // Only the host is logged, so the token and the rest of the parameters never reach the log
        // line.
        NimLog.logWarn(TAG, StringDecoder.decode("") + host);
        return url;
    }
}
