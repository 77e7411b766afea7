/*
 * Checks when NetDetectEvent.start hands its event to ChatRoomStateCache. With no detect addresses
 * this happens at once. Otherwise it waits until every transport of every address has answered,
 * with success or error alike. Events are read by draining the cache, so setUp drains it first to
 * drop leftovers from earlier tests. The network cases poll the cache for up to five seconds, and
 * a local ServerSocket gives the probes a listening port.
 */
package com.netease.nrtc.event.netdetect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;

import com.netease.nrtc.ChatRoomStateCache;
import com.netease.nrtc.engine.rawapi.RtcConfig;
import com.netease.nrtc.internal.NEMediaEngineConfig;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NrtcNetDetectEventTest {
    /**
     * Built from two empty strings and only passed through to start.
     */
    private final NEMediaEngineConfig engineConfig = new NEMediaEngineConfig("", "");
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ChatRoomStateCache.drain();
    }

    @Test
    public void withoutDetectAddressesTheEventIsTrackedAtOnceWithoutResults() throws Exception {
        RtcConfig config = new RtcConfig();
        config.userId = 5;
        // An empty, non-null list: the event is already in the cache when start returns, since it
        // is drained right after with no wait.
        config.detect = new ArrayList<>();

        NetDetectEvent.start(app, config, "s1", engineConfig);

        List<Object> events = ChatRoomStateCache.drain();
        assertEquals(1, events.size());
        NetDetectEvent event = (NetDetectEvent) events.get(0);
        // without results the relay servers are the last field written
        assertFalse(event.toJson().get("") instanceof JSONArray);
    }

    @Test
    public void theEventIsTrackedOnceEveryTransportOfEveryAddressAnswered() throws Exception {
        // Port 0 lets the system pick a free port, read back with getLocalPort; try-with-resources
        // closes the socket after the asserts.
        try (ServerSocket server = new ServerSocket(0)) {
            RtcConfig config = new RtcConfig();
            config.detect = Collections.singletonList("127.0.0.1:" + server.getLocalPort());

            NetDetectEvent.start(app, config, "s2", engineConfig);

            List<Object> events = new ArrayList<>();
            // Drains every 20 ms until something arrives or five seconds pass; on timeout the list
            // stays empty and the size check fails with 0.
            long deadline = System.currentTimeMillis() + 5000;
            while (events.isEmpty() && System.currentTimeMillis() < deadline) {
                Thread.sleep(20);
                events.addAll(ChatRoomStateCache.drain());
            }
            assertEquals(1, events.size());
            // the results (one a transport: two) are the last field written
            JSONArray results = (JSONArray) ((NetDetectEvent) events.get(0)).toJson().get("");
            // One reachable address answered on two transports, giving two results.
            assertEquals(2, results.length());
        }
    }

    @Test
    public void theEventIsTrackedWithTheSuccessesOnceAFailedAddressAnsweredToo() throws Exception {
        try (ServerSocket server = new ServerSocket(0)) {
            RtcConfig config = new RtcConfig();
            // an address without a port is answered with an error on each transport
            config.detect = Arrays.asList("127.0.0.1:" + server.getLocalPort(), "nohost");

            NetDetectEvent.start(app, config, "s3", engineConfig);

            List<Object> events = new ArrayList<>();
            long deadline = System.currentTimeMillis() + 5000;
            while (events.isEmpty() && System.currentTimeMillis() < deadline) {
                Thread.sleep(20);
                events.addAll(ChatRoomStateCache.drain());
            }
            assertEquals(1, events.size());
            JSONArray results = (JSONArray) ((NetDetectEvent) events.get(0)).toJson().get("");
            // Still two results: the reachable address's two successes, with the portless
            // address's errors not listed.
            assertEquals(2, results.length());
        }
    }
}
