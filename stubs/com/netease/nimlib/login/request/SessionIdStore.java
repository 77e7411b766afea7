// Stand-in for the NetEase IM SDK internals (not served): a request of a service/command that writes its own body.
package com.netease.nimlib.login.request;

import com.netease.nimlib.push.packet.pack.PacketBuilder;

public abstract class SessionIdStore {
    public abstract byte getServiceId();

    public abstract byte getCommandId();

    public abstract PacketBuilder encode();
}
