// Stand-in for the China Unicom/Telecom one-tap SDK (not served): the app's answer for one call.
package com.sdk.base.api;

public interface CallBack<T> {
    void onSuccess(int code, String msg, int status, T response, String seq);

    void onFailed(int code, int status, String msg, String seq);
}
