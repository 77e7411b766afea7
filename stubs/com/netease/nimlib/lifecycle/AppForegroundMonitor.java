// Stand-in for the NetEase IM SDK internals (not served): callbacks for the app moving to the foreground or background.
package com.netease.nimlib.lifecycle;

public final class AppForegroundMonitor {
    public interface Callback {
        void onForeground();

        void onBackground();
    }
}
