// Stand-in for the NetEase IM SDK internals (not served): the link to the IM server on the SDK's channel layer (NioChannel/Pipeline); reports 2 (connected) or 0 (failed). The server's address is hidden here, so every connect fails.
package com.netease.nimlib.push.net;

import android.util.SparseArray;

import com.netease.nimlib.biz.request.OutgoingPacket;
import com.netease.nimlib.biz.response.ProtocolPacket;
import com.netease.nimlib.ipc.model.IpcRequest;
import com.netease.nimlib.net.channel.Initializer;
import com.netease.nimlib.net.channel.NioChannel;
import com.netease.nimlib.net.channel.Pipeline;
import com.netease.nimlib.net.channel.Promise;
import com.netease.nimlib.net.nio.handler.EventExecutor;
import com.netease.nimlib.push.net.lbs.c;
import com.netease.nimlib.push.packet.pack.PacketBuilder;
import com.netease.nimlib.util.log.NimLog;

import java.io.IOException;
import java.nio.ByteBuffer;

public class NetClient {
    public static final int CONNECT_FAILED = 0;
    public static final int CONNECTED = 2;
    private static final long CONNECT_TIMEOUT = 10000;


    public interface Listener {
        void onConnectResult(int result);

        void onNetworkReady();

        void onDisconnected();

        void onPacket(ProtocolPacket.Payload payload);
    }

    private final Listener listener;
    private EventExecutor executor;
    private volatile NioChannel channel;
    private volatile c server;
    private volatile boolean paused;

    public NetClient(Listener listener, Object handler, Object options) {
        this.listener = listener;
    }

    private synchronized EventExecutor executor() throws IOException {
        if (executor == null) {
            executor = new EventExecutor("nim-link");
        }
        return executor;
    }

    public void connect(final c target) {
        server = target;
        if (target == null) {
            NimLog.logWarn("NetClient", "no link server address");
            listener.onConnectResult(CONNECT_FAILED);
            return;
        }
        try {
            final NioChannel ch = new NioChannel(executor());
            channel = ch;
            ch.getPipeline().connect(target.host, target.port, new SparseArray<Object>(), new Initializer() {
                @Override
                public void initChannel(Pipeline pipeline) {
                }
            }, CONNECT_TIMEOUT).addListener(new com.netease.nimlib.net.channel.Listener() {
                @Override
                public void operationComplete(Promise promise) {
                    boolean connected = promise.isSuccess() && ch.getSocket().isConnected();
                    if (!connected) {
                        NimLog.logWarn("NetClient", "connect to " + target + " failed");
                        ch.close();
                    }
                    listener.onConnectResult(connected ? CONNECTED : CONNECT_FAILED);
                }
            });
        } catch (IOException e) {
            listener.onConnectResult(CONNECT_FAILED);
        }
    }

    public void disconnect() {
        NioChannel ch = channel;
        channel = null;
        if (ch != null) {
            ch.close();
            listener.onDisconnected();
        }
    }

    public void reconnect() {
        disconnect();
        connect(server);
    }

    public void stop() {
        disconnect();
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    /** Writes the packet's header (its body is the request manager's) when the link is up; dropped otherwise. */
    public void send(OutgoingPacket packet) {
        PacketBuilder builder = new PacketBuilder();
        packet.getHeader().getPacketHeader().writeTo(builder);
        write(builder.getBuffer());
    }

    public void send(IpcRequest request) {
        write(request.getBody());
    }

    private void write(ByteBuffer data) {
        NioChannel ch = channel;
        if (ch == null || paused || data == null || !ch.getSocket().isConnected()) {
            NimLog.logWarn("NetClient", "link down, packet dropped");
            return;
        }
        ch.write(data);
    }
}
