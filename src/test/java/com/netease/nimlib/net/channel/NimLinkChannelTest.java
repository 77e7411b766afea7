/*
 * Exercises NioChannel and its Pipeline on a real loopback socket. A connect to a listening
 * ServerSocket succeeds and a write reaches the peer byte for byte. A connect to a closed port
 * fails its promise, and a later write fails too. An Initializer that throws fails the connect
 * exactly once. Each test gets its own EventExecutor, created before it and shut down after it.
 */
package com.netease.nimlib.net.channel;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.util.SparseArray;

import com.netease.nimlib.net.nio.handler.EventExecutor;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NimLinkChannelTest {
    private EventExecutor executor;

    @Before
    public void setUp() throws Exception {
        executor = new EventExecutor("test-link");
    }

    @After
    public void tearDown() {
        executor.shutdown();
    }

    /**
     * Connects through the pipeline with empty options, an initializer that adds no handlers and a
     * 5000 argument, then returns the promise. The latch is counted down when the promise
     * completes, success or failure, so callers can wait without checking the result.
     */
    private static Promise connect(NioChannel channel, int port, CountDownLatch done) {
        Promise promise = channel.getPipeline().connect("127.0.0.1", port, new SparseArray<Object>(), new Initializer() {
            @Override
            public void initChannel(Pipeline pipeline) {
            }
        }, 5000);
        promise.addListener(new Listener() {
            @Override
            public void operationComplete(Promise p) {
                done.countDown();
            }
        });
        return promise;
    }

    @Test
    public void connectsAndWritesThroughThePipeline() throws Exception {
        // Port 0 asks the operating system for any free port, so tests do not clash on a fixed
        // one.
        try (ServerSocket peer = new ServerSocket(0)) {
            NioChannel channel = new NioChannel(executor);
            CountDownLatch connected = new CountDownLatch(1);
            Promise promise = connect(channel, peer.getLocalPort(), connected);
            // accept blocks until the channel's connect reaches the peer, so the latch wait
            // afterwards covers only the promise being completed.
            try (Socket accepted = peer.accept()) {
                assertTrue(connected.await(5, TimeUnit.SECONDS));
                assertTrue(promise.isSuccess());
                assertTrue(channel.getSocket().isConnected());

                final CountDownLatch written = new CountDownLatch(1);
                channel.write(ByteBuffer.wrap(new byte[]{1, 2, 3})).addListener(new Listener() {
                    @Override
                    public void operationComplete(Promise p) {
                        written.countDown();
                    }
                });
                assertTrue(written.await(5, TimeUnit.SECONDS));
                byte[] got = new byte[3];
                InputStream in = accepted.getInputStream();
                int n = 0;
                // read may return fewer bytes than asked for, so the loop keeps reading at offset
                // n until all three bytes have arrived.
                while (n < 3) {
                    n += in.read(got, n, 3 - n);
                }
                assertArrayEquals(new byte[]{1, 2, 3}, got);
            }
        }
    }

    @Test
    public void refusedConnectFailsThePromise() throws Exception {
        int port;
        // The port is taken and then freed when the try block closes the socket, so nothing
        // listens on it and the connect is refused.
        try (ServerSocket probe = new ServerSocket(0)) {
            port = probe.getLocalPort();
        }
        NioChannel channel = new NioChannel(executor);
        CountDownLatch done = new CountDownLatch(1);
        Promise promise = connect(channel, port, done);

        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertFalse(promise.isSuccess());
        assertFalse(channel.getSocket().isConnected());
        // writing on a channel that is not connected fails at once
        final AtomicReference<Promise> write = new AtomicReference<>();
        final CountDownLatch failed = new CountDownLatch(1);
        // The listener must still be called for a failed write, or failed.await would time out.
        channel.write(ByteBuffer.wrap(new byte[]{1})).addListener(new Listener() {
            @Override
            public void operationComplete(Promise p) {
                write.set(p);
                failed.countDown();
            }
        });
        assertTrue(failed.await(5, TimeUnit.SECONDS));
        assertFalse(write.get().isSuccess());
    }

    /** An initializer that throws fails the connect once; no connect is tried on the closed channel. */
    @Test
    public void failingInitializerFailsTheConnectOnce() throws Exception {
        NioChannel channel = new NioChannel(executor);
        final AtomicInteger completions = new AtomicInteger();
        final CountDownLatch listening = new CountDownLatch(1);
        // Holds the executor thread on a latch until the listener is attached. Tasks queued behind
        // this one therefore cannot run and complete the promise before listening is counted down.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    listening.await(5, TimeUnit.SECONDS);
                } catch (InterruptedException ignored) {
                }
            }
        });
        Promise promise = channel.getPipeline().connect("127.0.0.1", 1, new SparseArray<Object>(), new Initializer() {
            @Override
            public void initChannel(Pipeline pipeline) {
                throw new IllegalStateException("no handlers");
            }
        }, 5000);
        promise.addListener(new Listener() {
            @Override
            public void operationComplete(Promise p) {
                completions.incrementAndGet();
            }
        });
        listening.countDown();

        // Half a second gives any second completion time to happen; a count of one shows the
        // connect was failed only once.
        Thread.sleep(500);
        assertFalse(promise.isSuccess());
        assertEquals(1, completions.get());
    }
}
