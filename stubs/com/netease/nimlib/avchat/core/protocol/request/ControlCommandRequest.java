// Stand-in for the NetEase IM SDK internals (not served): AV call request, a control command (camera/mic on or off, ...) within a call (service 9 as CreateChannelRequest; command numbers are this stand-in's).
package com.netease.nimlib.avchat.core.protocol.request;

import com.netease.nimlib.login.request.SessionIdStore;
import com.netease.nimlib.push.packet.pack.PacketBuilder;

public class ControlCommandRequest extends SessionIdStore {
    private final long chatId;
    private final byte control;

    public ControlCommandRequest(long chatId, byte control) {
        this.chatId = chatId;
        this.control = control;
    }

    @Override
    public byte getServiceId() {
        return 9;
    }

    @Override
    public byte getCommandId() {
        return 3;
    }

    @Override
    public PacketBuilder encode() {
        PacketBuilder builder = new PacketBuilder();
        builder.writeLong(chatId);
        builder.writeByte(control);
        return builder;
    }
}
