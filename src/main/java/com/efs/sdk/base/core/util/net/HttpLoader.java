/*
 * Ties an HttpRequest to the dispatcher so a caller can fix the request method and run it
 * synchronously, notifying any added listeners.
 */
package com.efs.sdk.base.core.util.net;

import com.dralefen.StringDecoder;
import com.efs.sdk.base.core.util.concurrent.ResultDispatcher;
import com.efs.sdk.base.http.HttpResponse;

public final class HttpLoader extends ResultDispatcher<HttpResponse> {

    public HttpRequest request;

    HttpLoader(HttpRequest request) {
        super(request);
        this.request = request;
    }

    public final HttpResponse loadResponse() {
        this.request.method = StringDecoder.decode("");
        return this.fetchAndNotify();
    }

}
