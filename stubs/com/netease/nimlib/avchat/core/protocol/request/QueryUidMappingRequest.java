// Stand-in for the NetEase IM SDK internals (not served): AV call request, a query of the accounts behind call uids (service 9 as CreateChannelRequest; command numbers are this stand-in's).
package com.netease.nimlib.avchat.core.protocol.request;

import com.netease.nimlib.login.request.SessionIdStore;
import com.netease.nimlib.push.packet.pack.PacketBuilder;
import java.util.List;

public class QueryUidMappingRequest extends SessionIdStore {
    private final String requestId;
    private final List<Long> uids;

    public QueryUidMappingRequest(String requestId, List<Long> uids) {
        this.requestId = requestId;
        this.uids = uids;
    }

    @Override
    public byte getServiceId() {
        return 9;
    }

    @Override
    public byte getCommandId() {
        return 8;
    }

    @Override
    public PacketBuilder encode() {
        PacketBuilder builder = new PacketBuilder();
        builder.addString(requestId);
        builder.writeInt(uids.size());
        for (Long l : uids) {
            builder.writeLong(l);
        }
        return builder;
    }
}
