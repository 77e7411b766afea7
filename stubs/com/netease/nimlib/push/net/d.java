// Stand-in for the NetEase IM SDK internals (not served): one chat room's link, on the IM link's client (NetClient): reports 2 (connected) or 0 (failed, after b()) to its listener and writes the room's requests.
package com.netease.nimlib.push.net;

import com.netease.nimlib.ipc.model.IpcRequest;
import com.netease.nimlib.login.response.ProtocolPacket;
import com.netease.nimlib.push.net.lbs.c;

public class d {
    public interface a {
        void a(int state);

        /** The connect failed. */
        void b();

        void a(ProtocolPacket.Frame packet);

        void a();
    }

    private final a listener;
    private final String roomId;
    private final String account;
    private volatile int state;
    private NetClient client;

    public d(a listener, String roomId, String account) {
        this.listener = listener;
        this.roomId = roomId;
        this.account = account;
    }

    /** Connects to the address; false when it can't be tried. */
    public synchronized boolean a(c address) {
        if (address == null || !address.a()) {
            return false;
        }
        state = 1;
        client = new NetClient(new NetClient.Listener() {
            @Override
            public void onConnectResult(int result) {
                state = result;
                if (result == NetClient.CONNECT_FAILED) {
                    listener.b();
                }
                listener.a(result);
            }

            @Override
            public void onNetworkReady() {
            }

            @Override
            public void onDisconnected() {
                if (state == NetClient.CONNECTED) {
                    state = 0;
                    listener.a(0);
                }
            }

            @Override
            public void onPacket(com.netease.nimlib.biz.response.ProtocolPacket.Payload payload) {
                // the room service's packets are not decoded here (its protocol is the server's)
            }
        }, null, null);
        client.connect(address);
        return true;
    }

    /** Connected or connecting. */
    public boolean b() {
        return state != 0;
    }

    /** Closes the link. */
    public synchronized void a() {
        if (client != null) {
            client.disconnect();
        }
        state = 0;
    }

    /** Closes it for good. */
    public synchronized void e() {
        a();
        client = null;
    }

    public synchronized void a(IpcRequest request) {
        if (client != null) {
            client.send(request);
        }
    }
}
