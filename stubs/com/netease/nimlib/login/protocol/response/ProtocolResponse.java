// Stand-in for the NetEase IM SDK internals (not served): the server's answer to a request sent over the link.
package com.netease.nimlib.login.protocol.response;

import com.netease.nimlib.login.protocol.ProtocolPacket;

public class ProtocolResponse extends ProtocolPacket {
    public ProtocolResponse(short resultCode) {
        super(resultCode);
    }
}
