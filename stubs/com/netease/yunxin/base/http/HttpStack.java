// Stand-in for the NetEase RTC SDK's HTTP helper (not served): one POST over HttpURLConnection; null when it can't be sent.
package com.netease.yunxin.base.http;

import com.netease.yunxin.base.utils.StreamUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class HttpStack {

    public static final class HttpStackResponse {
        public int code;
        public String result;
    }

    public static HttpStackResponse doPost(String url) {
        HttpURLConnection connection = null;
        InputStream in = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            HttpStackResponse response = new HttpStackResponse();
            response.code = connection.getResponseCode();
            in = response.code < 400 ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            if (in != null) {
                byte[] buf = new byte[4096];
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                }
            }
            response.result = out.toString("UTF-8");
            return response;
        } catch (Exception e) {
            return null;
        } finally {
            StreamUtils.closeQuietly(in);
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
