// Stand-in for the NetEase IM SDK internals (not served): AV call request, an outgoing call to accounts (service 9 as CreateChannelRequest; command numbers are this stand-in's).
package com.netease.nimlib.avchat.core.protocol.request;

import com.netease.nimlib.login.request.SessionIdStore;
import com.netease.nimlib.push.packet.pack.PacketBuilder;
import com.netease.nimlib.sdk.avchat.model.AVChatNotifyOption;
import java.util.List;

public class CallRequest extends SessionIdStore {
    private final List<String> accounts;
    private final byte type;
    private final AVChatNotifyOption option;
    private final String invitationTag;

    public CallRequest(List<String> accounts, byte type, AVChatNotifyOption option, String invitationTag) {
        this.accounts = accounts;
        this.type = type;
        this.option = option;
        this.invitationTag = invitationTag;
    }

    /** The caller gave up the request: the request queue still ends it (its answer ends the call). */
    public void cancel() {
    }

    @Override
    public byte getServiceId() {
        return 9;
    }

    @Override
    public byte getCommandId() {
        return 1;
    }

    @Override
    public PacketBuilder encode() {
        PacketBuilder builder = new PacketBuilder();
        builder.writeInt(accounts.size());
        for (String s : accounts) {
            builder.addString(s);
        }
        builder.writeByte(type);
        builder.addString(invitationTag);
        return builder;
    }
}
