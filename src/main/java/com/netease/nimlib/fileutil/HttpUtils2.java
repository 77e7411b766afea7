/*
 * Helpers for HttpURLConnection requests that build a URL with query parameters, open a connection
 * with a method, set headers, timeouts and the streaming mode, write a body and read a response as
 * a string. The connection settings and headers have to be applied before writeBody, because
 * getting the output stream connects, and HttpURLConnection rejects streaming-mode and header
 * changes after that. readString and writeBody close the streams they are given. The class holds
 * no state.
 */
package com.netease.nimlib.fileutil;

import android.text.TextUtils;

import com.dralefen.StringDecoder;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

/**
 * 辅助网络请求的工具类
 */
public class HttpUtils2 {

    /**
     * A null or empty map returns url untouched. Otherwise a leading piece is appended, then each
     * entry as key, separator, value and trailing separator in the map's iteration order, and the
     * last character of the result is cut off.
     */
    public static String appendQueryParams(String url, Map<String, String> params) {
        if (params == null || params.isEmpty()) {
            return url;
        }

        try {
            StringBuilder builder = new StringBuilder(url);
            builder.append(StringDecoder.decode(""));
            for (Map.Entry<String, String> entry : params.entrySet()) {
                builder.append(entry.getKey());
                builder.append(StringDecoder.decode(""));
                builder.append(entry.getValue());
                builder.append(StringDecoder.decode(""));
            }

            url = builder.toString();
            url = url.substring(0, url.length() - 1);
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return url;
    }

    public static void closeInputStream(InputStream is) {
        if (is == null) {
            return;
        }

        try {
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * instanceof already yields false for null, so the null check does not change the result.
     */
    public static boolean isHttps(HttpURLConnection connection) {
        return connection != null && connection instanceof HttpsURLConnection;
    }

    /**
     * The URL must use an HTTP or HTTPS scheme, or the cast throws ClassCastException; an
     * unsupported method makes setRequestMethod throw ProtocolException.
     */
    public static HttpURLConnection openConnection4(String url, String method) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod(method);
        return connection;
    }

    /**
     * Timeouts are in milliseconds, with 0 meaning no limit. The method must already be set, since
     * the check below reads it back from the connection.
     */
    public static void configureConnection(HttpURLConnection connection, String headerValue, int connectionTimeout, int readTimeout, String method) {
        connection.setRequestProperty(StringDecoder.decode(""), headerValue);
        connection.setReadTimeout(readTimeout);
        connection.setConnectTimeout(connectionTimeout);
        connection.setUseCaches(false);

        // For any other method the connection keeps its default flags, and writeBody cannot be
        // used with it.
        if (!StringDecoder.decode("").equals(connection.getRequestMethod())) {
            return;
        }

        // 设置允许输出,输入
        connection.setDoOutput(true);
        connection.setDoInput(true);
    }

    /**
     * Must run before the connection is made. A streamLength of 0 or less selects chunked mode
     * with the default chunk size, and a positive value fixes the body length.
     */
    public static void configureStreaming(HttpURLConnection connection, int streamLength) {
        if (!StringDecoder.decode("").equals(connection.getRequestMethod())) {
            return;
        }

        // With 2048, writeBody must send exactly 2048 bytes; with 0 or -1 the body length is open.
        if (streamLength <= 0) {
            connection.setChunkedStreamingMode(0);
        } else {
            connection.setFixedLengthStreamingMode(streamLength);
        }
    }

    public static void addHeader(HttpURLConnection connection, String key, String value) {
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
            // 不应该塞这种数据
            return;
        }

        // addRequestProperty keeps earlier values, so adding the same key twice sends both.
        connection.addRequestProperty(key, value);
    }

    /**
     * Entries with an empty key or value are skipped silently by addHeader.
     */
    public static void addHeaders(HttpURLConnection connection, Map<String, String> headers) {
        if (headers == null || headers.isEmpty()) {
            return;
        }

        for (String key : headers.keySet()) {
            addHeader(connection, key, headers.get(key));
        }
    }

    /**
     * The whole array is written and the stream is closed even when writing throws.
     */
    public static void writeBody(HttpURLConnection connection, byte[] body) throws IOException {
        OutputStream os = connection.getOutputStream();
        DataOutputStream ds = new DataOutputStream(os);
        try {
            ds.write(body);
            os.flush();
        } finally {
            // Closing the DataOutputStream also closes the connection's output stream beneath it.
            closeOutputStream(ds);
        }
    }

    public static void closeOutputStream(OutputStream os) {
        if (os == null) {
            return;
        }

        try {
            os.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null for a null stream. Otherwise it reads 1024-byte chunks until end of stream and
     * decodes the bytes with the decoded charset name; the caller's stream is closed in every
     * case.
     */
    public static String readString(InputStream is) throws IOException {
        if (is == null) {
            return null;
        }

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            byte buffer[] = new byte[1024];

            int len;
            while ((len = is.read(buffer)) != -1) {
                baos.write(buffer, 0, len);
            }

            return new String(baos.toByteArray(), StringDecoder.decode(""));
        } finally {
            closeInputStream(is);
            // Closing a ByteArrayOutputStream has no effect, so the buffered bytes stay valid.
            closeOutputStream(baos);
        }
    }
}
