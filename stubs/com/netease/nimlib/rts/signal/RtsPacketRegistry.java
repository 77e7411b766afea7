// Stand-in for the NetEase IM SDK internals (not served): the link's registry of RTS packets (service 11): reads a received notice into its class by command (@PacketType) and hands it to the first commit's RtsEventDispatcher; answers are dropped, no RTS request waits for one.
package com.netease.nimlib.rts.signal;

import com.netease.nimlib.core.packet.PacketType;
import com.netease.nimlib.login.packet.ProtocolPacket;
import com.netease.nimlib.push.packet.pack.NetPacket;
import com.netease.nimlib.rts.event.RtsEventDispatcher;
import com.netease.nimlib.util.log.NimLog;

import java.nio.ByteBuffer;

public final class RtsPacketRegistry {
    public static final int SERVICE = 11;

    private static final Class<?>[] PACKETS = {CallInvite.class, CallAck.class, SessionInfo.class, CallRequest.class,
            CalleeAck.class, OnlineClientAck.class, PeerHangUp.class, ControlNotice.class, EmptySignal.class,
            CallClose.class, TunnelOpen.class, AccountIdMapping.class};

    /** Answers to the RTS service's requests; that service is not in the first commit, so none waits for them. */
    private static final Class<?>[] ANSWERS = {CallInvite.class, CallAck.class, CallRequest.class, CallClose.class, TunnelOpen.class};

    private static final RtsEventDispatcher HANDLER = new RtsEventDispatcher();

    private RtsPacketRegistry() {
    }

    public static void dispatch(int command, ByteBuffer body) {
        ProtocolPacket packet = create(command);
        if (packet == null) {
            NimLog.logInfo("RtsPacketRegistry", "no RTS packet of command " + command);
            return;
        }
        for (Class<?> c : ANSWERS) {
            if (c == packet.getClass()) {
                NimLog.logInfo("RtsPacketRegistry", "no request waits for RTS answer " + command);
                return;
            }
        }
        try {
            packet.unmarshal(new NetPacket(body == null ? ByteBuffer.allocate(0) : body.duplicate()));
        } catch (Exception e) {
            NimLog.logWarn("RtsPacketRegistry", "unreadable RTS packet " + command + ": " + e);
            return;
        }
        HANDLER.handlePacket(packet);
    }

    private static ProtocolPacket create(int command) {
        for (Class<?> c : PACKETS) {
            for (String s : c.getAnnotation(PacketType.class).commands()) {
                if (Integer.parseInt(s) == command) {
                    try {
                        return (ProtocolPacket) c.newInstance();
                    } catch (Exception e) {
                        return null;
                    }
                }
            }
        }
        return null;
    }
}
