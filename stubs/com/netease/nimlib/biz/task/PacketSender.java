// Stand-in for the NetEase IM SDK internals (not served): hands received packets to their handlers on the link's executor (the handlers of the server's packets are not here: each packet is logged).
package com.netease.nimlib.biz.task;

import com.netease.nimlib.biz.response.ProtocolPacket;
import com.netease.nimlib.concurrent.TaskExecutor;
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
            }
        });
    }
}
