/*
 * Answers WebView resource requests from this process instead of leaving them to the WebView. A
 * URL is taken only if it starts with a decoded prefix and has an extension in the known set. One
 * decoded extension with matching URL markers is served from a bundled asset. Anything else is
 * fetched through a lazily built OkHttp client with a 100 MB disk cache, with a max-age chosen by
 * whether the extension is a page type. On API 21 and above the result also carries the status and
 * headers. Declined or failed requests return null.
 */
package com.pelrevan.base.webview;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebResourceResponse;

import com.dralefen.StringDecoder;
import com.app.base.util.ImageSaver;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class WebResourceInterceptor {

    /**
     * Shared instance created by getInstance; the constructor stays public, so other instances can
     * still exist.
     */
    private static WebResourceInterceptor instance;
    private Context context;
    private OkHttpClient client;

    public WebResourceInterceptor(Context context) {
        // Keeps the application context so the long-lived instance does not hold an Activity.
        this.context = context.getApplicationContext();
    }

    /**
     * Built on first use only, so the cache directory and limits come from the first call.
     */
    private void initClient() {
        if (client != null)
            return;

        // The cache lives in a decoded subdirectory of ImageSaver's disk cache path.
        File disDir = new File(ImageSaver.getDiskCachePath(context), StringDecoder.decode(""));
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        //两个30秒的超时
        builder.connectTimeout(30L, TimeUnit.SECONDS);
        builder.readTimeout(30L, TimeUnit.SECONDS);
        //100M
        builder.cache(new Cache(disDir, 100 * 1024 * 1024));
        client = builder.build();
    }

    /**
     * Once the instance exists, the context passed on later calls is ignored.
     */
    public static WebResourceInterceptor getInstance(Context context) {
        if (instance == null) {
            synchronized (WebResourceInterceptor.class) {
                if (instance == null) {
                    instance = new WebResourceInterceptor(context);
                }
            }
        }
        return instance;
    }

    public WebResourceResponse shouldIntercept(String url) {
        // A null map makes the request use defaultHeaders().
        return this.shouldInterceptWithHeaders(url, null);
    }

    public WebResourceResponse shouldInterceptWithHeaders(String url, Map<String, String> headers) {
        //先获取后缀名
        String extension = UrlUtils.extractExtension(url);
        if (!isInterceptable(url, extension)) {
            return null;
        }

        // If opening the asset throws, the request falls through to the network path below.
        if (extension.equals(StringDecoder.decode(""))) {
            if (
                    url.contains(StringDecoder.decode("")) && url.contains(StringDecoder.decode(""))) {
                try {
                    //返回本地的资源
                    return new WebResourceResponse(StringDecoder.decode(""), StringDecoder.decode(""), context.getAssets()
                            .open(StringDecoder.decode("")));
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        //进行网络请求
        Map<String, String> _headers = headers == null ? defaultHeaders() : headers;
        // A non-null headers map replaces the defaults entirely; the two are never merged.
        Request.Builder builder = new Request.Builder();
        builder.url(url);
        for (Map.Entry<String, String> entry : _headers.entrySet()) {
            builder.addHeader(entry.getKey(), entry.getValue());
        }
        //如果是网页，就缓存半个小时
        if (UrlUtils.isPageType(extension)) {
            CacheControl.Builder b = new CacheControl.Builder();
            // 30 * 60 = 1800 seconds.
            b.maxAge(30 * 60, TimeUnit.SECONDS);
            builder.cacheControl(b.build());
        } else {
            //如果是其他文件，就缓存7天
            CacheControl.Builder b = new CacheControl.Builder();
            // 604800 = 7 * 24 * 3600 seconds.
            b.maxAge(604800, TimeUnit.SECONDS);
            builder.cacheControl(b.build());
        }

        Request request = builder.build();
        initClient();
        try {
            // Synchronous call that blocks this thread until a response arrives or an IOException
            // is thrown; the OkHttp cache can answer without a network hit while max-age holds.
            Response response = client.newCall(request).execute();
            response.cacheResponse();

            //获取MIME类型
            String mime = MimeUtils.getMimeType(extension);
            // The MIME type comes from the URL extension rather than the response Content-Type,
            // and it is null for an unmapped extension; the encoding is left null, and the body
            // stream is passed on unread.
            WebResourceResponse resourceResponse = new WebResourceResponse(mime, null, response.body().byteStream());
            // Status, reason and headers can only be set from API 21 on; older versions get just
            // the MIME type and body.
            if (Build.VERSION.SDK_INT >= 21) {
                try {
                    String message = response.message();
                    // The platform rejects an empty reason phrase, so a decoded default is used;
                    // an out-of-range code such as a 3xx also throws, and the catch then returns
                    // null.
                    message = TextUtils.isEmpty(message) ? StringDecoder.decode("") : message;
                    resourceResponse.setStatusCodeAndReasonPhrase(response.code(), message);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    return null;
                }

                // Multi-valued headers are flattened by convertHeaders because WebResourceResponse
                // takes one string per name.
                resourceResponse.setResponseHeaders(convertHeaders(response.headers().toMultimap()));
            }

            return resourceResponse;
        } catch (IOException e) {
            // A failed call, including a timeout after 30 seconds, ends in the null return below.
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 是否可拦截
     */
    private boolean isInterceptable(String url, String extensionName) {

        // The checks run in order: non-empty URL, decoded prefix, non-empty extension, then
        // supported extension; the first failure declines the request.
        if (TextUtils.isEmpty(url)) {
            return false;
        }

        if (!url.startsWith(StringDecoder.decode(""))) {
            return false;
        }

        if (TextUtils.isEmpty(extensionName)) {
            return false;
        }

        //是否是已知的后缀名
        if (!UrlUtils.isKnownType(extensionName)) {
            return false;
        }

        return true;
    }

    /**
     * 默认的header
     */
    private Map<String, String> defaultHeaders() {
        // A new map is built on each call with one decoded header pair.
        Map<String, String> headers = new HashMap<>();
        headers.put(StringDecoder.decode(""), StringDecoder.decode(""));

        return headers;
    }

    /**
     * Convert the OkHttp headers to readable strings.
     */
    private Map<String, String> convertHeaders(Map<String, List<String>> headers) {
        // Joins each header's values with a decoded separator; one StringBuilder is reused and
        // cleared for each entry.
        Map<String, String> map = new HashMap<>();
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, List<String>> entry : headers.entrySet()) {
            List<String> list = entry.getValue();
            builder.delete(0, builder.length());
            if (list != null && list.size() > 0) {
                for (String value : list) {
                    builder.append(value).append(StringDecoder.decode(""));
                }
            }

            if (builder.length() > 0) {
                // Removes the final character, which is the end of the trailing separator; a
                // header with no values maps to "".
                builder.deleteCharAt(builder.length() - 1);
            }

            map.put(entry.getKey(), builder.toString());
        }
        return map;
    }
}
