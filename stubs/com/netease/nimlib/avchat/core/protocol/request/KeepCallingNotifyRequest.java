// Stand-in for the NetEase IM SDK internals (not served): AV call request, a keep-calling notice to the callee (service 9 as CreateChannelRequest; command numbers are this stand-in's).
package com.netease.nimlib.avchat.core.protocol.request;

import com.netease.nimlib.login.request.SessionIdStore;
import com.netease.nimlib.push.packet.pack.PacketBuilder;

public class KeepCallingNotifyRequest extends SessionIdStore {
    private final String account;
    private final byte type;
    private final long chatId;

    public KeepCallingNotifyRequest(String account, byte type, long chatId) {
        this.account = account;
        this.type = type;
        this.chatId = chatId;
    }

    @Override
    public byte getServiceId() {
        return 9;
    }

    @Override
    public byte getCommandId() {
        return 6;
    }

    @Override
    public PacketBuilder encode() {
        PacketBuilder builder = new PacketBuilder();
        builder.addString(account);
        builder.writeByte(type);
        builder.writeLong(chatId);
        return builder;
    }
}
