// Stand-in for the NetEase IM UIKit (not served): callback with a result
package com.netease.nim.uikit.api.model;

public interface SimpleCallback<T> {
    void onResult(boolean success, T result, int code);
}
