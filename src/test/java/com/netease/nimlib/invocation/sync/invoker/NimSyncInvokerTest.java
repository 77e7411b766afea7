/*
 * Checks SyncInvoker.awaitResult, which turns an SDK call into a blocking RequestResult. Called on
 * the Robolectric test thread, which is the main looper thread, it is expected to come back with
 * code 1003. On a worker thread it waits for the call's own outcome. Each test initialises
 * NIMClient first and sends a custom notification to "peer" with an empty JSON object as its
 * content.
 */
package com.netease.nimlib.invocation.sync.invoker;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.SDKOptions;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.util.api.RequestResult;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NimSyncInvokerTest {

    @Before
    public void setUp() {
        NIMClient.init(RuntimeEnvironment.getApplication(), null, new SDKOptions());
    }

    private static CustomNotification notification() {
        CustomNotification n = new CustomNotification();
        n.setSessionId("peer");
        n.setContent("{}");
        return n;
    }

    @Test
    public void awaitingOnALooperThreadIsRefused() {
        // The test body runs on the main looper thread, so this call is expected to return 1003 at
        // once rather than block.
        RequestResult<Void> result = SyncInvoker.awaitResult(
                NIMClient.getService(MsgService.class).sendCustomNotification(notification()), 1000);

        assertEquals(1003, result.code);
    }

    @Test
    public void aWorkerThreadGetsTheCallsOutcome() throws Exception {
        final AtomicReference<RequestResult<Void>> result = new AtomicReference<>();
        Thread worker = new Thread(() -> result.set(SyncInvoker.awaitResult(
                NIMClient.getService(MsgService.class).sendCustomNotification(notification()), 5000)));
        worker.start();
        // The worker stays blocked until the call ends, and that needs main looper tasks to run:
        // each pass moves Robolectric's clock one second and runs the tasks that are due. The loop
        // stops after 500 passes or as soon as the worker has finished.
        for (int i = 0; i < 500 && worker.isAlive(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Thread.sleep(10);
        }
        worker.join(1000);

        // no answer comes over the link: the request queue ends the call with 408 after its 30 s
        assertEquals(408, result.get().code);
    }
}
