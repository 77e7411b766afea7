// Stand-in for the Meizu push SDK (not served): creates the push-server requests and sets the default user agent.
package com.meizu.cloud.pushsdk.internal;

import com.meizu.cloud.pushsdk.internal.util.RequestBuilder2;
import com.meizu.cloud.pushsdk.network.request.RequestExecutor;

public final class HttpRequestFactory {
    private HttpRequestFactory() {
    }

    public static void init() {
        if (RequestExecutor.defaultPath == null) {
            RequestExecutor.defaultPath = System.getProperty("http.agent");
        }
    }

    public static RequestBuilder2.JsonRequest createJsonRequest(String url) {
        return new RequestBuilder2.JsonRequest(url);
    }

    public static RequestBuilder2.FormRequest createFormRequest(String url) {
        return new RequestBuilder2.FormRequest(url);
    }

    public static RequestBuilder2.FileRequest createFileRequest(String url) {
        return new RequestBuilder2.FileRequest(url);
    }
}
