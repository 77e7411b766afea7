// Stand-in for the NetEase IM SDK internals (not served): AV call request, a join of a named multi-party channel (service 9 as CreateChannelRequest; command numbers are this stand-in's).
package com.netease.nimlib.avchat.core.protocol.request;

import com.netease.nimlib.login.request.SessionIdStore;
import com.netease.nimlib.push.packet.pack.PacketBuilder;

public class JoinChannelRequest extends SessionIdStore {
    private final String channelName;
    private final boolean recordEnabled;
    private final String remark;

    public JoinChannelRequest(String channelName, boolean recordEnabled, String remark) {
        this.channelName = channelName;
        this.recordEnabled = recordEnabled;
        this.remark = remark;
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
        return 5;
    }

    @Override
    public PacketBuilder encode() {
        PacketBuilder builder = new PacketBuilder();
        builder.addString(channelName);
        builder.addBoolean(recordEnabled);
        builder.addString(remark);
        return builder;
    }
}
