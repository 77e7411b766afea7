/*
 * A Robolectric test that connects a NetClient to a local ServerSocket and passes packets both
 * ways. The server frames a packet with Connection.encode and writes it in two pieces, checking
 * that the client reassembles it before its listener's onPacket fires. Then the client sends a
 * request, and the server decodes the raw bytes with Connection.readPacket. Latches carry the
 * connect result and the received payload from the client's callbacks to the test thread.
 */
package com.netease.nimlib.push.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.netease.nimlib.biz.request.OutgoingPacket;
import com.netease.nimlib.biz.response.ProtocolPacket;
import com.netease.nimlib.login.inbound.ProtocolPacket.Frame;
import com.netease.nimlib.login.outbound.SessionIdStore;
import com.netease.nimlib.push.packet.PacketHeader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NimLinkCodecTest {

    /** Packets go both ways through the link's encoder and decoder, framed by the connection. */
    @Test
    public void framedPacketsCrossTheLink() throws Exception {
        // Each latch is awaited for at most five seconds, so a stuck link fails the test instead
        // of hanging it.
        final CountDownLatch connected = new CountDownLatch(1);
        final CountDownLatch received = new CountDownLatch(1);
        final AtomicInteger result = new AtomicInteger(-1);
        final AtomicReference<ProtocolPacket.Payload> payload = new AtomicReference<>();
        NetClient client = new NetClient(new NetClient.Listener() {
            @Override
            public void onConnectResult(int r) {
                result.set(r);
                connected.countDown();
            }

            @Override
            public void onNetworkReady() {
            }

            @Override
            public void onDisconnected() {
            }

            @Override
            public void onPacket(ProtocolPacket.Payload p) {
                payload.set(p);
                received.countDown();
            }
        }, null, null);

        // Port 0 lets the system pick a free port; try-with-resources closes both sockets.
        try (ServerSocket peer = new ServerSocket(0)) {
            client.connect(new com.netease.nimlib.push.net.lbs.c("127.0.0.1", peer.getLocalPort()));
            try (Socket server = peer.accept()) {
                // The connect result arrives through the listener, so it is awaited before
                // checking that it equals CONNECTED.
                assertTrue(connected.await(5, TimeUnit.SECONDS));
                assertEquals(NetClient.CONNECTED, result.get());

                // the server's packet, sent in two parts
                PacketHeader header = new PacketHeader((byte) 7, (byte) 1);
                header.setSerial((short) 9);
                ByteBuffer frame = new Connection().encode(new SessionIdStore.Envelope(header,
                        ByteBuffer.wrap("hi".getBytes(StandardCharsets.UTF_8)))).getBuffer();
                byte[] bytes = new byte[frame.remaining()];
                frame.get(bytes);
                // The first 3 bytes alone, then a 50 ms pause, make the client see a partial frame
                // and wait for the rest rather than decode it early.
                server.getOutputStream().write(bytes, 0, 3);
                server.getOutputStream().flush();
                Thread.sleep(50);
                server.getOutputStream().write(bytes, 3, bytes.length - 3);
                server.getOutputStream().flush();
                assertTrue(received.await(5, TimeUnit.SECONDS));
                // Type, serial and body must come out as they went in: 7, 9 and "hi".
                assertEquals(7, payload.get().header.getType());
                assertEquals(9, payload.get().header.getSerial());
                assertEquals("hi", StandardCharsets.UTF_8.decode(payload.get().body).toString());

                // the client's logout request
                client.send(new OutgoingPacket(new com.netease.nimlib.push.a.b.d()));
                InputStream in = server.getInputStream();
                byte[] head = new byte[64];
                int n = 0;
                // A single read can return fewer bytes than asked, so it loops until at least 13
                // bytes have arrived.
                while (n < 13) {
                    n += in.read(head, n, head.length - n);
                }
                Frame read = new Connection().readPacket(ByteBuffer.wrap(head, 0, n));
                assertEquals(2, read.header.getType());
                assertEquals(3, read.header.getChannel());
            }
        } finally {
            // Stopping in finally releases the client's connection even when an assertion fails.
            client.stop();
        }
    }
}
