// Stand-in for the NetEase IM SDK internals (not served): the property tags of a tunnel in a session notice (numbers are this stand-in's).
package com.netease.nimlib.rts.signal.packet.model.tag;

public enum SessionIdStore {
    tunnelId(1),
    tunnelType(2),
    types(3),
    extraItems(4),
    peerInfo(5);

    private final int key;

    SessionIdStore(int key) {
        this.key = key;
    }

    public int key() {
        return key;
    }
}
