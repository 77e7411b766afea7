// Stand-in for the China Unicom/Telecom one-tap SDK (not served): one HTTP request to the sign-in server (its URL, connection and options).
package com.sdk.http;

import android.content.Context;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class RequestEnums<T> {
    public final Context context;
    public final RequestParams<T> requestParams;

    public RequestEnums(Context context, RequestParams<T> requestParams) {
        this.context = context;
        this.requestParams = requestParams;
    }

    public String buildUrl() {
        return requestParams.path;
    }

    /** Opens the connection, over the mobile network when asked (null when none comes up). */
    public HttpURLConnection openConnection(String url, boolean overMobile) throws IOException {
        if (overMobile) {
            return new NetworkHttpConnector(context, new URL(url)).awaitConnection();
        }
        return (HttpURLConnection) new URL(url).openConnection();
    }

    public enum ContentType {
        DEFAULT("application/x-www-form-urlencoded");

        private final String value;

        ContentType(String value) {
            this.value = value;
        }

        @Override
        public String toString() {
            return value;
        }
    }

    public static class Options {
        public String contentType;
    }

    public static class RequestType extends Options {
        public static final RequestType DEFAULT = new RequestType();
    }
}
