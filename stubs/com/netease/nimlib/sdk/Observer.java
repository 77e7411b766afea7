// Stand-in for the NetEase IM SDK public API (not served in a usable version): observer of SDK events
package com.netease.nimlib.sdk;

import java.io.Serializable;

public interface Observer<T> extends Serializable {
    void onEvent(T t);
}
