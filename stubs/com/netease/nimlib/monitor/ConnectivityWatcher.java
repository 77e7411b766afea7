// Stand-in for the NetEase IM SDK internals (not served): listeners told when the device's network comes and goes.
package com.netease.nimlib.monitor;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class ConnectivityWatcher {
    private static final List<Listener> LISTENERS = new CopyOnWriteArrayList<>();

    public interface Listener {
        void onConnected();

        void onDisconnected();
    }

    public static void addListener(Listener listener) {
        if (listener != null && !LISTENERS.contains(listener)) {
            LISTENERS.add(listener);
        }
    }

    public static void removeListener(Listener listener) {
        LISTENERS.remove(listener);
    }

    public static void notifyChanged(boolean connected) {
        for (Listener l : LISTENERS) {
            if (connected) {
                l.onConnected();
            } else {
                l.onDisconnected();
            }
        }
    }
}
