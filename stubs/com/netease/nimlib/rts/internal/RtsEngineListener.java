// Stand-in for the NetEase IM SDK internals (not served): what the RTS transport tells its session (link up/down, auth result, data, session state, peers, status codes).
package com.netease.nimlib.rts.internal;

public interface RtsEngineListener {
    void onConnected();

    void onDisconnected();

    void onAuthResult(int code, String filePath, String fileName);

    void onReceiveData(byte[] data, int length, long relSend, long pts);

    void onSessionState(long sessionId, int state);

    void onUserInfo(long clientId);

    void onStatusCode(int code);
}
