// Stand-in for the NetEase IM SDK internals (not served): hands received packets to their handlers on the link's executor (each packet is logged; the RTS packets, service 11, go to the RTS registry and its RtsEventDispatcher; the other handlers are not here).
package com.netease.nimlib.biz.task;

import com.netease.nimlib.biz.response.ProtocolPacket;
import com.netease.nimlib.concurrent.TaskExecutor;
import com.netease.nimlib.rts.signal.RtsPacketRegistry;
import com.netease.nimlib.util.log.NimLog;

public class PacketSender {
    private final TaskExecutor executor;

    public PacketSender(TaskExecutor executor, Object handlers) {
        this.executor = executor;
    }

    public void send(final ProtocolPacket.Payload payload) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                NimLog.logInfo("PacketSender", "packet " + payload.header);
                if (payload.header.getType() == RtsPacketRegistry.SERVICE) {
                    RtsPacketRegistry.dispatch(payload.header.getChannel(), payload.body);
                }
            }
        });
    }
}
