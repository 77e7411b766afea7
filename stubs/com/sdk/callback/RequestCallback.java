// Stand-in for the China Unicom/Telecom one-tap SDK (not served): the answer of one HTTP request.
package com.sdk.callback;

public interface RequestCallback<T> {
    void onSuccess(int code, String msg, int status, T response, String seq);

    void onFailure(int code, int status, String msg);
}
