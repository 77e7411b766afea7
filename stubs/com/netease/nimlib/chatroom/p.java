// Stand-in for the NetEase IM SDK internals (not served): tells the packets a room link carries besides the room service's own: the link's (service 1).
package com.netease.nimlib.chatroom;

import com.netease.nimlib.login.response.ProtocolPacket;

final class p {
    private p() {
    }

    static boolean a(ProtocolPacket.Header header) {
        return header.getService() == 1;
    }
}
