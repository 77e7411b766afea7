/*
 * Robolectric tests that run a real login through NIMClient with no server to reach, then check
 * what the SDK reports. Both register an online-status observer, start a login and poll until its
 * callback fires. The first checks the failure code, the stored account and the status trail; the
 * second then feeds a kick-out into PushManager and checks the status it produces.
 */
package com.netease.nimlib.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.netease.nimlib.NimCore;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.SDKOptions;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.auth.LoginInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NimLoginLinkTest {

    /**
     * Polls up to 1000 times with 10 ms sleeps, about ten seconds, running queued main-looper
     * tasks on each pass because the login callback and status events are posted there; on timeout
     * it returns silently and leaves the assertions to fail.
     */
    private static void awaitMain(AtomicReference<?> ref) throws InterruptedException {
        for (int i = 0; i < 1000 && ref.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** The login goes over the link; with no server address the connect fails and the call ends with 415. */
    @Test
    public void loginRunsToTheLinkAndReportsItsFailure() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        NIMClient.init(app, null, new SDKOptions());
        // Copy-on-write list, so the test thread can read it while the observer appends.
        final List<StatusCode> statuses = new CopyOnWriteArrayList<>();
        NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(new Observer<StatusCode>() {
            @Override
            public void onEvent(StatusCode status) {
                statuses.add(status);
            }
        }, true);
        // Holds "success", the failure code or the exception, whichever callback fires; stays null
        // until then.
        final AtomicReference<Object> outcome = new AtomicReference<>();

        NIMClient.getService(AuthService.class).login(new LoginInfo("alice", "token")).setCallback(new RequestCallback<LoginInfo>() {
            @Override
            public void onSuccess(LoginInfo param) {
                outcome.set("success");
            }

            @Override
            public void onFailed(int code) {
                outcome.set(code);
            }

            @Override
            public void onException(Throwable exception) {
                outcome.set(exception);
            }
        });
        awaitMain(outcome);
        // One more idle runs status events queued after the callback, such as the final
        // NET_BROKEN.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(415, outcome.get());
        assertEquals("alice", NimCore.getAccount());
        // CONNECTING in the trail shows the login got as far as the link before it broke.
        assertTrue(statuses.toString(), statuses.contains(StatusCode.CONNECTING));
        assertEquals(StatusCode.NET_BROKEN, NIMClient.getStatus());
    }

    /** A kick-out reported by the link becomes the status of its kind (2: forbidden, 3: another client, else kicked). */
    @Test
    public void kickOutTypesBecomeTheirStatus() throws Exception {
        NIMClient.init(RuntimeEnvironment.getApplication(), null, new SDKOptions());
        final List<StatusCode> statuses = new CopyOnWriteArrayList<>();
        NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(new Observer<StatusCode>() {
            @Override
            public void onEvent(StatusCode status) {
                statuses.add(status);
            }
        }, true);
        final AtomicReference<Object> outcome = new AtomicReference<>();
        NIMClient.getService(AuthService.class).login(new LoginInfo("bob", "token")).setCallback(new RequestCallback<LoginInfo>() {
            @Override
            public void onSuccess(LoginInfo param) {
                outcome.set("success");
            }

            @Override
            public void onFailed(int code) {
                outcome.set(code);
            }

            @Override
            public void onException(Throwable exception) {
                outcome.set(exception);
            }
        });
        awaitMain(outcome);

        // Kind 3 reports another client; the other numbers are passed as they stand, and the
        // reason string is expected to become the status's description.
        PushManager.getInstance().onConnectFailed(3, 1, "other client", 0);
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(statuses.toString(), statuses.contains(StatusCode.KICK_BY_OTHER_CLIENT));
        assertEquals("other client", StatusCode.KICK_BY_OTHER_CLIENT.getDesc());
    }
}
