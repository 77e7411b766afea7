// Stand-in for the China Unicom/Telecom one-tap SDK (not served): the requester that sends to the sign-in server named by ApiConstants.
package com.sdk.http;

import android.content.Context;

import com.sdk.api.ApiConstants;
import com.sdk.callback.RequestCallback;
import com.sdk.request.Requester;

public class HttpRequestExecutor<T> extends Requester<T> {
    public HttpRequestExecutor(Context context, RequestCallback<T> callback) {
        super(context, callback, null);
        this.extra = ApiConstants.BASE_URL;
    }
}
