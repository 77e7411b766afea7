// Stand-in for the NetEase IM SDK internals (not served): the link to the IM server on the SDK's channel layer (NioChannel/Pipeline with its Encoder/Decoder); reports 2 (connected) or 0 (failed) and hands each packet read to its listener. The server's address is hidden here, so every connect fails.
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
import com.netease.nimlib.login.outbound.SessionIdStore;
import com.netease.nimlib.net.channel.HandlerContext;
import com.netease.nimlib.net.nio.handler.LoggingHandler;
import com.netease.nimlib.push.net.codec.Decoder;
import com.netease.nimlib.push.net.codec.Encoder;
import com.netease.nimlib.util.log.NimLog;

import java.io.IOException;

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
    private final Connection connection = new Connection();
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
                    pipeline.addHandler("encoder", new Encoder(connection));
                    pipeline.addHandler("decoder", new Decoder(connection));
                    pipeline.addHandler("packets", new PacketHandler());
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

    /** Writes the packet (framed by the connection) when the link is up; dropped otherwise. */
    public void send(OutgoingPacket packet) {
        write(new SessionIdStore(packet.getHeader().getPacketHeader(), packet.getBody()));
    }

    public void send(IpcRequest request) {
        write(request.getBody());
    }

    private void write(Object data) {
        NioChannel ch = channel;
        if (ch == null || paused || data == null || !ch.getSocket().isConnected()) {
            NimLog.logWarn("NetClient", "link down, packet dropped");
            return;
        }
        ch.write(data);
    }

    /** Hands each frame read to the listener. */
    private class PacketHandler implements LoggingHandler {
        @Override
        public void channelRead(Object message) {
            if (message instanceof com.netease.nimlib.login.inbound.ProtocolPacket.Frame) {
                com.netease.nimlib.login.inbound.ProtocolPacket.Frame frame = (com.netease.nimlib.login.inbound.ProtocolPacket.Frame) message;
                listener.onPacket(new ProtocolPacket.Payload(frame.header, frame.body));
            }
        }

        @Override
        public void channelReadComplete() {
        }

        @Override
        public void channelInactive() {
            listener.onDisconnected();
        }

        @Override
        public void handlerAdded(HandlerContext context) {
        }

        @Override
        public void exceptionCaught(Throwable cause) {
            NimLog.logWarn("NetClient", "link error: " + cause);
        }
    }
}
