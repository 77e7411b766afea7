// Stand-in for the NetEase IM SDK internals (not served): the TCP link to the IM server. It connects on its own thread and reports 2 (connected) or 0 (failed); the server's address is hidden here, so every connect fails.
package com.netease.nimlib.push.net;

import com.netease.nimlib.biz.request.OutgoingPacket;
import com.netease.nimlib.biz.response.ProtocolPacket;
import com.netease.nimlib.ipc.model.IpcRequest;
import com.netease.nimlib.push.net.lbs.c;
import com.netease.nimlib.push.packet.pack.PacketBuilder;
import com.netease.nimlib.util.log.NimLog;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class NetClient {
    public static final int CONNECT_FAILED = 0;
    public static final int CONNECTED = 2;
    private static final int CONNECT_TIMEOUT = 10000;

    public interface Listener {
        void onConnectResult(int result);

        void onNetworkReady();

        void onDisconnected();

        void onPacket(ProtocolPacket.Payload payload);
    }

    private final Listener listener;
    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    private volatile Socket socket;
    private volatile c server;
    private volatile boolean paused;

    public NetClient(Listener listener, Object handler, Object options) {
        this.listener = listener;
    }

    public void connect(final c target) {
        server = target;
        worker.execute(new Runnable() {
            @Override
            public void run() {
                if (target == null) {
                    NimLog.logWarn("NetClient", "no link server address");
                    listener.onConnectResult(CONNECT_FAILED);
                    return;
                }
                Socket s = new Socket();
                try {
                    s.connect(new InetSocketAddress(target.host, target.port), CONNECT_TIMEOUT);
                    socket = s;
                    listener.onConnectResult(CONNECTED);
                } catch (IOException | IllegalArgumentException e) {
                    NimLog.logWarn("NetClient", "connect to " + target + " failed: " + e);
                    closeQuietly(s);
                    listener.onConnectResult(CONNECT_FAILED);
                }
            }
        });
    }

    public void disconnect() {
        Socket s = socket;
        socket = null;
        if (s != null) {
            closeQuietly(s);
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

    public boolean isConnected() {
        return socket != null;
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

    private void write(final ByteBuffer data) {
        final Socket s = socket;
        if (s == null || paused || data == null) {
            NimLog.logWarn("NetClient", "link down, packet dropped");
            return;
        }
        worker.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    byte[] bytes = new byte[data.remaining()];
                    data.get(bytes);
                    s.getOutputStream().write(bytes);
                } catch (IOException e) {
                    disconnect();
                }
            }
        });
    }

    private static void closeQuietly(Socket s) {
        try {
            s.close();
        } catch (IOException ignored) {
        }
    }
}
