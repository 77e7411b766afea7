// Stand-in for the NetEase IM SDK internals (not served): hands received packets to their handlers on the link's executor: the login answer (service 2, command 2) to LoginPacketHandler, the data-sync answer (service 4, command 4) to TeamSyncTask; the RTS packets (service 11) to the RTS registry and its RtsEventDispatcher; every other packet to the first commit's request queue d/f_2, which ends the request of its serial with it (else takes it as a notification).
package com.netease.nimlib.biz.task;

import com.netease.nimlib.biz.response.ProtocolPacket;
import com.netease.nimlib.concurrent.TaskExecutor;
import com.netease.nimlib.d.f_2;
import com.netease.nimlib.push.login.LoginPacketHandler;
import com.netease.nimlib.push.login.TeamSyncTask;
import com.netease.nimlib.push.packet.pack.NetPacket;
import com.netease.nimlib.push.packet.property.SyncCommand;
import com.netease.nimlib.push.protocol.response.LoginResponse;
import com.netease.nimlib.push.send.PacketResponse;
import com.netease.nimlib.rts.signal.RtsPacketRegistry;
import com.netease.nimlib.util.log.NimLog;

import java.nio.ByteBuffer;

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
                dispatch(payload);
            }
        });
    }

    /** An answer's code travels in its header (200 when it carries none). */
    static void dispatch(ProtocolPacket.Payload payload) {
        short code = payload.header.getWindow();
        if (payload.header.getType() == 2 && payload.header.getChannel() == 2) {
            new LoginPacketHandler(true).onPacket(new LoginResponse(code, readProperties(payload.body), null, null));
        } else if (payload.header.getType() == 4 && payload.header.getChannel() == 4) {
            long syncTime = payload.body != null && payload.body.remaining() >= 8 ? new NetPacket(payload.body.duplicate()).readLong() : 0L;
            PacketResponse response = new PacketResponse(code, syncTime);
            new TeamSyncTask(true).onSyncFinished(response);
            new TeamSyncTask(false).onSyncFinished(response);
        } else if (payload.header.getType() == RtsPacketRegistry.SERVICE) {
            RtsPacketRegistry.dispatch(payload.header.getChannel(), payload.body);
        } else {
            com.netease.nimlib.d.d.a_2.a frame = new com.netease.nimlib.d.d.a_2.a();
            frame.a = payload.header;
            frame.b = payload.body != null ? new NetPacket(payload.body) : null;
            frame.c = code;
            f_2.a().a(frame);
        }
    }

    /** The answer's numbered properties, when its body holds them. */
    private static SyncCommand readProperties(ByteBuffer body) {
        SyncCommand properties = new SyncCommand();
        if (body != null && body.remaining() >= 4) {
            try {
                new NetPacket(body.duplicate()).readInto(properties);
            } catch (RuntimeException e) {
                NimLog.logInfo("PacketSender", "unreadable login answer: " + e);
            }
        }
        return properties;
    }
}
