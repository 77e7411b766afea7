// Stand-in for the NetEase RTC engine (not served): its network detection; probes each "host:port" address by a TCP connect, once per transport asked.
package com.netease.nrtc.engine.rawapi;

import android.content.Context;

import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Set;

public abstract class INetDetectEngine {
    private static final int TIMEOUT_MS = 3000;

    public static void startNetDetect(Context context, String sessionId, IRtcNetDetectHandler handler,
                                      Set<String> addresses, Set<String> extraAddresses, Set<Integer> transports,
                                      int detectType, int count) {
        Thread thread = new Thread(() -> {
            for (String address : addresses) {
                for (Integer transport : transports) {
                    probe(handler, address, transport);
                }
            }
        }, "net-detect-" + sessionId);
        thread.setDaemon(true);
        thread.start();
    }

    private static void probe(IRtcNetDetectHandler handler, String address, int transport) {
        int colon = address == null ? -1 : address.lastIndexOf(':');
        if (colon <= 0) {
            handler.onDetectResult(400, null);
            return;
        }
        long start = System.currentTimeMillis();
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress(address.substring(0, colon),
                    Integer.parseInt(address.substring(colon + 1))), TIMEOUT_MS);
            handler.onDetectResult(200, new RtcNetDetectResult(address, transport, System.currentTimeMillis() - start));
        } catch (Exception e) {
            handler.onDetectResult(408, null);
        }
    }
}
