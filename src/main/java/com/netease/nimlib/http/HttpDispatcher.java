/*
 * Runs HTTP requests off the calling thread and reports their results on the main thread. The
 * single shared instance must be initialized once with a Context, which creates a TaskExecutor and
 * a main-looper Handler. Until then, send and postBytes drop requests without notice and never
 * invoke the callback. Each request becomes a task that calls HttpHelper synchronously on the
 * executor, then posts the Response fields to the callback through the handler.
 */
package com.netease.nimlib.http;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.dralefen.StringDecoder;
import com.netease.nimlib.concurrent.TaskExecutor;
import com.netease.nimlib.fileutil.HttpUtils2;
import com.netease.nimlib.http.HttpHelper.Response;

import java.util.Map;

public class HttpDispatcher {
    /**
     * Created lazily by getInstance, which is synchronized so that concurrent first calls receive
     * the same object.
     */
    private static HttpDispatcher instance;

    private boolean initialized = false;

    private TaskExecutor executor;
    private Handler handler;

    private HttpDispatcher() {
    }

    public static synchronized HttpDispatcher getInstance() {
        if (instance == null) {
            instance = new HttpDispatcher();
        }
        return instance;
    }

    /**
     * Calls after the first return early, so the first Context's main looper decides where
     * callbacks run.
     */
    public void init(Context context) {
        if (initialized) {
            return;
        }
        executor = new TaskExecutor(StringDecoder.decode(""), new TaskExecutor.PoolConfig(1, 2, 30000, true));
        handler = new Handler(context.getMainLooper());
        initialized = true;
    }

    /**
     * body is null unless the status was 200. statusCode is 0 when the request failed before a
     * response code was read. error holds any Throwable that was caught.
     */
    public interface ResponseCallback {
        void onResponse(String body,int statusCode, Throwable error);
    }

    public class StringRequestTask implements Runnable {
        private String url;
        private Map<String, String> headers;
        private String body;
        private ResponseCallback callback;
        private boolean withBody;

        public StringRequestTask(String url, Map<String, String> headers, String body, ResponseCallback callback, boolean withBody){
            this.url = url;
            this.headers = headers;
            this.body = body;
            this.callback = callback;
            this.withBody = withBody;
        }

        @Override
        public void run() {
            // withBody chooses HttpHelper.post with the string body, and otherwise a plain GET.
            // The call blocks the executor thread until it finishes.
            final Response<String> response = withBody
                    ? HttpHelper.post(url,headers,body)
                    : HttpHelper.get(url,headers);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // With a null callback, the result is thrown away.
                    if (callback != null) {
                        callback.onResponse(response.body,response.statusCode,response.error) ;
                    }
                }
            });
        }
    }

    public class ByteRequestTask implements Runnable {
        private String url;
        private Map<String, String> headers;
        private byte[] body;
        private ResponseCallback callback;

        public ByteRequestTask(String url, Map<String, String> headers, byte[] body, ResponseCallback callback){
            this.url = url;
            this.headers = headers;
            this.body = body;
            this.callback = callback;

        }

        @Override
        public void run() {
            // HttpHelper.request writes the byte array as the request body.
            final Response<String> response = HttpHelper.request(url, headers, body);
            handler.post(() -> deliverResponse(response));
        }

        private void deliverResponse(Response<String> response) {
            if (callback == null) {
                return;
            }

            // Logs the status code in the tag and the body (or a fixed text when the body is null)
            // before calling back.
            Log.i(StringDecoder.decode("") + response.statusCode,
                    response.body == null ? StringDecoder.decode("") : response.body);

            callback.onResponse(response.body, response.statusCode, response.error);
        }
    }

    public void get(String url, Map<String, String> headers, ResponseCallback callback) {
        // HttpUtils2 folds the headers into the URL query, so they are not sent as request
        // headers, which is why send receives null.
        url = HttpUtils2.appendQueryParams(url, headers);
        send(url, null, null, false, callback);
    }

    public void post(String url, Map<String, String> headers, String body, ResponseCallback callback) {
        send(url, headers, body, true, callback);
    }

    /**
     * Does nothing until init has run.
     */
    public void send(String url, Map<String, String> headers, String body, boolean withBody, ResponseCallback callback) {
        if (!initialized) return;
        executor.execute(new StringRequestTask(url, headers, body, callback,withBody));
    }

    public void postBytes(String url, Map<String, String> headers, byte[] body, ResponseCallback callback) {
        if (!initialized) return;
        executor.execute(new ByteRequestTask(url, headers, body, callback));
    }
}
