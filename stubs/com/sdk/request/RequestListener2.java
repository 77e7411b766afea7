// Stand-in for the China Unicom/Telecom one-tap SDK (not served): hands a running request's report back to its requester.
package com.sdk.request;

import com.sdk.callback.ResponseListener;

public class RequestListener2<T> implements ResponseListener<T> {
    public final Requester<T> requester;

    public RequestListener2(Requester<T> requester) {
        this.requester = requester;
    }
}
