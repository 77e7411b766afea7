// Stand-in for the Tencent QQ connect SDK HTTP helper (SDK rest not served; its servers can't be had): plain HttpURLConnection and Apache client.
package com.tencent.open.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;

import org.apache.http.client.HttpClient;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.json.JSONException;

public class HttpUtils {
    public static class NetworkUnavailableException extends Exception {
        public NetworkUnavailableException(String msg) {
            super(msg);
        }
    }

    public static class HttpStatusException extends Exception {
        public HttpStatusException(String msg) {
            super(msg);
        }
    }

    public static HttpClient getHttpClient(Context context, String appId, String url) {
        BasicHttpParams params = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(params, 15000);
        HttpConnectionParams.setSoTimeout(params, 30000);
        return new DefaultHttpClient(params);
    }

    public static String encodeUrl(Bundle params) {
        if (params == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (String key : params.keySet()) {
            Object v = params.get(key);
            if (sb.length() > 0) {
                sb.append('&');
            }
            try {
                sb.append(URLEncoder.encode(key, "UTF-8")).append('=')
                        .append(URLEncoder.encode(v == null ? "" : String.valueOf(v), "UTF-8"));
            } catch (IOException e) {
                sb.append(key).append('=').append(v);
            }
        }
        return sb.toString();
    }

    public static Util.Statistic openUrl2(Context context, String url, String method, Bundle params)
            throws IOException, JSONException, NetworkUnavailableException, HttpStatusException {
        ConnectivityManager cm = context == null ? null : (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo active = cm == null ? null : cm.getActiveNetworkInfo();
        if (active == null || !active.isAvailable()) {
            throw new NetworkUnavailableException("network unavailable");
        }
        String query = encodeUrl(params);
        boolean get = "GET".equalsIgnoreCase(method);
        HttpURLConnection conn = (HttpURLConnection) new URL(get && !query.isEmpty() ? url + "?" + query : url).openConnection();
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(30000);
        byte[] body = query.getBytes("UTF-8");
        try {
            if (!get) {
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                try (OutputStream os = conn.getOutputStream()) {
                    os.write(body);
                }
            }
            int code = conn.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                throw new HttpStatusException("http status code error:" + code);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (InputStream in = conn.getInputStream()) {
                byte[] buf = new byte[4096];
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                }
            }
            return new Util.Statistic(out.toString("UTF-8"), get ? 0 : body.length, out.size());
        } finally {
            conn.disconnect();
        }
    }

    public static int getErrorCodeFromException(IOException e) {
        if (e instanceof ConnectTimeoutException) {
            return -7;
        }
        if (e instanceof SocketTimeoutException) {
            return -8;
        }
        return -2;
    }
}
