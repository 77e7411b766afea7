// Stand-in for the NetEase IM SDK internals (not served): AV call request, the hang-up of a call (service 9 as CreateChannelRequest; command numbers are this stand-in's).
package com.netease.nimlib.avchat.core.protocol.request;

import com.netease.nimlib.login.request.SessionIdStore;
import com.netease.nimlib.push.packet.pack.PacketBuilder;

public class HangUpRequest extends SessionIdStore {
    private final long chatId;

    public HangUpRequest(long chatId) {
        this.chatId = chatId;
    }

    @Override
    public byte getServiceId() {
        return 9;
    }

    @Override
    public byte getCommandId() {
        return 4;
    }

    @Override
    public PacketBuilder encode() {
        PacketBuilder builder = new PacketBuilder();
        builder.writeLong(chatId);
        return builder;
    }
}
