// Stand-in for the NetEase IM SDK internals (not served): AV call request, the upload of a network-detection result (service 9 as CreateChannelRequest; command numbers are this stand-in's).
package com.netease.nimlib.avchat.core.protocol.request;

import com.netease.nimlib.login.request.SessionIdStore;
import com.netease.nimlib.push.packet.pack.PacketBuilder;

public class NetDetectResultRequest extends SessionIdStore {
    private final String result;

    public NetDetectResultRequest(String result) {
        this.result = result;
    }

    @Override
    public byte getServiceId() {
        return 9;
    }

    @Override
    public byte getCommandId() {
        return 7;
    }

    @Override
    public PacketBuilder encode() {
        PacketBuilder builder = new PacketBuilder();
        builder.addString(result);
        return builder;
    }
}
