// Stand-in for the China Unicom/Telecom one-tap SDK (not served): passes an HTTP answer on to the timed sign-in call that waits for it.
package com.sdk.auth;

import com.sdk.cache.TimedRequest;

public class AuthListener<T> extends AuthCallback<T> {
    public AuthListener(TimedRequest<T> request) {
        super(request);
    }
}
