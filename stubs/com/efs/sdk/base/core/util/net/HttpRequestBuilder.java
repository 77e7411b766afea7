// Stand-in for the EFS (UMeng APM) SDK request builder (SDK rest not served): url, headers, params, listener -> HttpLoader.
package com.efs.sdk.base.core.util.net;

import com.efs.sdk.base.core.util.concurrent.ResultListener;
import com.efs.sdk.base.http.HttpResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class HttpRequestBuilder {
    public final HttpRequest request = new HttpRequest();
    private final List<ResultListener<HttpResponse>> listeners = new ArrayList<>();

    public HttpRequestBuilder(String url) {
        request.url = url;
        request.params = new HashMap<>();
        request.headers = new HashMap<>();
    }

    public HttpRequestBuilder withHeaders(Map<String, String> headers) {
        request.headers.putAll(headers);
        return this;
    }

    public HttpRequestBuilder headers(Map<String, String> headers) {
        return withHeaders(headers);
    }

    public HttpRequestBuilder withParam(String key, String value) {
        request.params.put(key, value);
        return this;
    }

    public HttpRequestBuilder withListener(ResultListener<HttpResponse> listener) {
        listeners.add(listener);
        return this;
    }

    public HttpRequestBuilder listener(ResultListener<HttpResponse> listener) {
        return withListener(listener);
    }

    public HttpLoader build() {
        HttpLoader loader = new HttpLoader(request);
        loader.addListeners(listeners);
        return loader;
    }
}
