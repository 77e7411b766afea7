/*
 * Checks how AckTimeoutManager pairs answers with pending requests. It refuses tasks until
 * activate is called. A response packet goes to the task whose service byte, command byte and
 * serial all match. A task left unanswered times out once the main looper's clock moves far
 * enough. Every task writes to one shared log, so the final list shows which callback ran for
 * which task and in what order.
 */
package com.netease.nimlib.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.netease.nimlib.protocol.packet.ProtocolPacket;
import com.netease.nimlib.protocol.request.Request;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.SDKOptions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NimAckTimeoutManagerTest {

    /**
     * Every task uses service 7 and command 1; only the serial differs, and each callback logs the
     * task's name with its outcome.
     */
    private static RequestTask task(final List<String> log, String name, int serial) {
        return new RequestTask(new Request((byte) 7, (byte) 1, serial), 5) {
            @Override
            public void onResponse(ProtocolPacket packet) {
                log.add(name + ":answer");
            }

            @Override
            public void onFail() {
                log.add(name + ":fail");
            }

            @Override
            public void onTimeout() {
                log.add(name + ":timeout");
            }
        };
    }

    /** An answer goes to the request of its service, command and serial; an unanswered one times out. */
    @Test
    public void answersMatchTheirRequestAndTheRestTimeOut() {
        NIMClient.init(RuntimeEnvironment.getApplication(), null, new SDKOptions());
        AckTimeoutManager manager = new AckTimeoutManager();
        List<String> log = new ArrayList<>();
        // Before activate, addTask returns false, and the final log holds no line for this task,
        // so it was never tracked.
        assertFalse("idle: nothing is tracked", manager.addTask(task(log, "early", 1)));
        manager.activate();
        assertTrue(manager.addTask(task(log, "a", 1)));
        assertTrue(manager.addTask(task(log, "b", 2)));

        // Same service and serial as task a but command 2: nothing matches, so onResponse returns
        // false and a stays pending.
        assertFalse("another command's answer", manager.onResponse(new ProtocolPacket((byte) 7, (byte) 2, 1, (short) 200)));
        assertTrue(manager.onResponse(new ProtocolPacket((byte) 7, (byte) 1, 1, (short) 200)));
        // Six seconds of looper time pass b's timeout; a was already answered, so it logs no
        // timeout.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));

        assertEquals(List.of("a:answer", "b:timeout"), log);
    }
}
