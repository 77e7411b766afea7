// Stand-in for the NetEase IM SDK internals (not served): the native RTS transport (a device engine, not rebuilt): no native library here, so it never starts and tells nothing.
package com.netease.nimlib.rts.internal.net;

import android.os.Handler;

public class NetEngine {
    public interface Callback {
        void onConnected();

        void onDisconnected();

        void onAuthResult(auth_result result);

        void onReceiveData(byte[] data, int length, long relSend, long pts);

        void onSessionState(long sessionId, int state);

        void onUserInfo(user_info info);

        void onStatusCode(int code);
    }

    public NetEngine(Callback callback, Handler handler) {
    }

    /** The native side is not here. */
    public boolean init() {
        return false;
    }

    public boolean connect(net_config config) {
        return false;
    }

    public boolean checkConnection() {
        return false;
    }

    public boolean send(byte[] data, int length, long relSend) {
        return false;
    }

    public void disconnect() {
    }

    public void release() {
    }
}
