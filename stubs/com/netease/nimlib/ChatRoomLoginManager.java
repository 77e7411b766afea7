// Stand-in for the NetEase IM SDK internals (not served): the link's error report (bad packets seen since the network came back).
package com.netease.nimlib;

public final class ChatRoomLoginManager {
    private static final ChatRoomLoginManager INSTANCE = new ChatRoomLoginManager();
    private int errors;
    private String lastError;

    public static ChatRoomLoginManager getInstance() {
        return INSTANCE;
    }

    /** The network is back: counting starts again. */
    public synchronized void reset() {
        errors = 0;
        lastError = null;
    }

    public synchronized void reportError(int type, int channel, String message) {
        errors++;
        lastError = type + "/" + channel + ": " + message;
    }

    public synchronized int getErrorCount() {
        return errors;
    }

    public synchronized String getLastError() {
        return lastError;
    }
}
