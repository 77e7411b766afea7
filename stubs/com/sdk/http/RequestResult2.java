// Stand-in for the China Unicom/Telecom one-tap SDK (not served): a running request: its state, and the reading of the server's answer.
package com.sdk.http;

import com.sdk.callback.ResponseListener;
import com.sdk.task.AsyncJob;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.Map;

public class RequestResult2<T> extends AsyncJob<Object, Object, Object> {
    public enum State {
        STARTED, LOADING, FAILURE, SUCCESS, CANCELLED
    }

    public volatile State state;
    public final RequestParams<T> requestParams;
    public ResponseListener<T> callback;
    public String url;
    public String paramText;
    public boolean hasParamText;
    public boolean firstOption;
    public boolean secondOption;
    public boolean singleOption;
    public long startTime;

    public RequestResult2(RequestEnums<T> request) {
        this.requestParams = request.requestParams;
        this.callback = requestParams.listener;
    }

    public void cancel() {
        state = State.CANCELLED;
        cancelled.set(true);
        future.cancel(true);
    }

    public String defaultResponse() {
        return "";
    }

    /** Posts the parameters and reads the answer: code 0 with the body on HTTP 200, else the HTTP code. */
    public ResultHolder<String> readResponse(RequestEnums<T> request, HttpURLConnection connection) throws Exception {
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", requestParams.getContentType());
        if (requestParams.headers != null) {
            for (Map.Entry<String, Object> header : requestParams.headers.entrySet()) {
                connection.setRequestProperty(header.getKey(), String.valueOf(header.getValue()));
            }
        }
        String body = requestParams.encodeParams(requestParams.params);
        if (body != null) {
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes("UTF-8"));
            }
        }
        int code = connection.getResponseCode();
        if (code != HttpURLConnection.HTTP_OK) {
            return new ResultHolder<>(code, "", false);
        }
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        try (InputStream in = connection.getInputStream()) {
            byte[] chunk = new byte[4096];
            int n;
            while ((n = in.read(chunk)) != -1) {
                buffer.write(chunk, 0, n);
            }
        }
        return new ResultHolder<>(0, buffer.toString("UTF-8"), true);
    }
}
