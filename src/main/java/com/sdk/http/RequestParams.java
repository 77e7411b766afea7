/*
 * Holds the data for one HTTP request: path, content type, sorted parameters, headers, files,
 * retry count and the listener for the typed response. encodeParams turns the parameter map into a
 * form-style string of key/value pairs. The constructor sets the content type to
 * RequestEnums.ContentType.DEFAULT and the retry count to 0.
 */
package com.sdk.http;

import com.dralefen.StringDecoder;
import com.sdk.model.SdkConfig;
import com.sdk.util.LogUtil;
import com.sdk.callback.ResponseListener;

import java.io.File;
import java.io.Serializable;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

public class RequestParams<T> implements Serializable {
    public static final String className = RequestParams.class.getName();
    public static final Boolean debug;
    public ResponseListener<T> listener;
    public String path;
    public String contentType;
    /**
     * A TreeMap keeps keys sorted, so encodeParams always emits pairs in key order.
     */
    public TreeMap<String, Object> params;
    public HashMap<String, Object> headers;
    public int retryCount;
    public ArrayList<File> files;

    static {
        debug = SdkConfig.debug;
    }

    public ResponseListener<T> getListener() {
        return this.listener;
    }

    /**
     * Returns null for a null map. Entries with a null value or empty key are skipped, values are
     * URL-encoded, and each pair is written as key, separator, value, terminator. Any failure is
     * logged and rethrown as a new Exception with a decoded message.
     */
    public String encodeParams(TreeMap<String, Object> params) throws Exception {
        StringBuilder builder = null;
        if (params != null) {
            try {
                builder = new StringBuilder();
                Iterator<Map.Entry<String, Object>> iterator = params.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, Object> entry = iterator.next();
                    String key = entry.getKey();
                    Object value = entry.getValue();
                    if (value != null && LogUtil.isNotEmpty(key)) {
                        // An unsupported charset name makes URLEncoder throw
                        // UnsupportedEncodingException, which the catch below turns into the
                        // rethrown Exception.
                        String newString = URLEncoder.encode(value.toString(), StringDecoder.decode(""));
                        String configText = SdkConfig.configValue;
                        builder.append(key).append(StringDecoder.decode("")).append(newString).append(StringDecoder.decode(""));
                    }
                }

                // Drop the trailing separator
                builder.deleteCharAt(builder.length() - 1);
            } catch (Exception encodeError) {
                // Example: {"a":"1","b":null} appends only the pair for "a", and the final
                // terminator is then removed; if no pair was appended, deleteCharAt on the empty
                // builder throws and ends up here.
                LogUtil.logError(className, encodeError.getMessage(), debug);
                throw new Exception(StringDecoder.decode(""));
            }
        }

        return builder != null ? builder.toString() : null;
    }

    public String getContentType() {
        return this.contentType;
    }

    public RequestParams() {
        this.contentType = RequestEnums.ContentType.DEFAULT.toString();
        this.retryCount = 0;
    }

    public int getRetryCount() {
        return this.retryCount;
    }

    public String getPath() {
        return this.path;
    }

}
