// Stand-in for the NetEase IM SDK internals (not served): the notification that the account was put out of a chat room.
package com.netease.nimlib.chatroom.notification;

import com.netease.nimlib.login.response.ProtocolPacket;

public class KickOutNotify extends ProtocolPacket {
    private final int reason;
    private final String extension;

    public KickOutNotify(Header header, int reason, String extension) {
        super(header);
        this.reason = reason;
        this.extension = extension;
    }

    public int getReason() {
        return reason;
    }

    public String getExtension() {
        return extension;
    }
}
