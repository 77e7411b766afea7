// Stand-in for the NetEase IM SDK internals (not served): takes the answers (to a request) and notifications read off a chat-room link.
package com.netease.nimlib.login.filter;

import com.netease.nimlib.login.response.ProtocolPacket;

public interface ResponseFilter {
    boolean handleResponse(ProtocolPacket packet);

    boolean handleNotify(ProtocolPacket packet);
}
