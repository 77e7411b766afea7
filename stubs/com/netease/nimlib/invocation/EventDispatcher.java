// Stand-in for the NetEase IM SDK internals (not served): hands a new subscriber the value already cached for its event.
package com.netease.nimlib.invocation;

import android.os.Handler;

import com.netease.nimlib.sdk.Observer;

class EventDispatcher {
    private final ObserverNotifier notifier;

    EventDispatcher(Handler handler) {
        notifier = new ObserverNotifier(handler);
    }

    void register(String key, Observer observer) {
        notifier.deliverCached(key, observer);
    }
}
