// Stand-in for the NetEase IM SDK internals (not served): the transport of a real-time session (whiteboard/file data): what RtsEngine offers its session.
package com.netease.nimlib.rts.internal;

public abstract class SessionIdStore {
    public abstract boolean start(ConnectParams params);

    public abstract boolean checkConnection();

    public abstract boolean send(byte[] data, int length, long relSend);

    public abstract void disconnect();

    public abstract void release();
}
