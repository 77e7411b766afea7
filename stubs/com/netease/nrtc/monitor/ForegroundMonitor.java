// Stand-in for the NetEase RTC engine's foreground monitor (not served): hands on to the IM SDK's ForegroundTracker and tells each listener the state when added.
package com.netease.nrtc.monitor;

import com.netease.nimlib.lifecycle.AppForegroundMonitor;
import com.netease.nimlib.lifecycle.ForegroundTracker;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ForegroundMonitor {
    private static final ForegroundMonitor INSTANCE = new ForegroundMonitor();
    private final Map<Listener, AppForegroundMonitor.Callback> callbacks = new ConcurrentHashMap<>();

    public interface Listener {
        void onForegroundChanged(boolean foreground);
    }

    public static ForegroundMonitor getInstance() {
        return INSTANCE;
    }

    public void addListener(final Listener listener) {
        AppForegroundMonitor.Callback callback = new AppForegroundMonitor.Callback() {
            @Override
            public void onForeground() {
                listener.onForegroundChanged(true);
            }

            @Override
            public void onBackground() {
                listener.onForegroundChanged(false);
            }
        };
        if (callbacks.putIfAbsent(listener, callback) == null) {
            ForegroundTracker.addCallback(callback);
            listener.onForegroundChanged(!ForegroundTracker.isBackground());
        }
    }

    public void removeListener(Listener listener) {
        AppForegroundMonitor.Callback callback = callbacks.remove(listener);
        if (callback != null) {
            ForegroundTracker.removeCallback(callback);
        }
    }
}
