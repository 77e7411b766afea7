// Stand-in for the NetEase IM SDK internals (not served): AV call request, the answer (accept/reject) to an incoming call (service 9 as CreateChannelRequest; command numbers are this stand-in's).
package com.netease.nimlib.avchat.core.protocol.request;

import com.netease.nimlib.login.request.SessionIdStore;
import com.netease.nimlib.push.packet.pack.PacketBuilder;

public class CallResponseRequest extends SessionIdStore {
    private final String account;
    private final byte type;
    private final long chatId;
    private final boolean accept;
    private final String invitationTag;

    public CallResponseRequest(String account, byte type, long chatId, boolean accept, String invitationTag) {
        this.account = account;
        this.type = type;
        this.chatId = chatId;
        this.accept = accept;
        this.invitationTag = invitationTag;
    }

    @Override
    public byte getServiceId() {
        return 9;
    }

    @Override
    public byte getCommandId() {
        return 2;
    }

    @Override
    public PacketBuilder encode() {
        PacketBuilder builder = new PacketBuilder();
        builder.addString(account);
        builder.writeByte(type);
        builder.writeLong(chatId);
        builder.addBoolean(accept);
        builder.addString(invitationTag);
        return builder;
    }
}
