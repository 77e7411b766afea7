/*
 * Sends requests wrapped by the waiting helper into f_2.a() and covers three ways they end: an
 * answer frame with the same serial, the lapse of the seconds passed to b, and an immediate
 * refusal when that wait is 0. Each test starts from NIMClient.init, and the answer each request
 * ends with is read back from an AtomicReference.
 */
package com.netease.nimlib.d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.netease.nimlib.d.f.b;
import com.netease.nimlib.d.f.c;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.SDKOptions;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

/** f_2, the UI side's core: requests waiting for an answer, matched by serial, or ended by a timeout or the link being down. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CoreRequestTest {

    @Before
    public void setUp() {
        NIMClient.init(RuntimeEnvironment.getApplication(), null, new SDKOptions());
    }

    /**
     * Wraps request in a c whose overridden a stores the answer it is handed, with the wait in
     * seconds as the second argument of b, so each test learns how its request ended by reading
     * the reference.
     */
    private static c waiting(com.netease.nimlib.d.c.a_2 request, int seconds, final AtomicReference<com.netease.nimlib.d.d.a_2> answer) {
        return new c(request, new b(0, seconds)) {
            @Override
            public void a(com.netease.nimlib.d.d.a_2 response) {
                answer.set(response);
            }
        };
    }

    @Test
    public void anAnswerEndsTheRequestOfItsSerial() throws Exception {
        AtomicReference<com.netease.nimlib.d.d.a_2> answer = new AtomicReference<>();
        com.netease.nimlib.d.c.j.e request = new com.netease.nimlib.d.c.j.e(true);
        // a returns true here, where the request is accepted for waiting; in the 0-second case
        // below it returns false.
        assertTrue(f_2.a().a(waiting(request, 5, answer)));

        // The frame is built from a copy of the request's header, so it carries the same serial.
        com.netease.nimlib.d.d.a_2.a frame = com.netease.nimlib.d.d.a_2.a.a(request.i().copy(), (short) 200);
        // Looking the frame up returns the very request it answers, which shows the match goes by
        // serial.
        assertSame(request, f_2.a().a(com.netease.nimlib.d.d.a_2.of(frame)));
        // Handing the frame in delivers the answer on another thread, so the loop below polls for
        // up to 10 s of real time.
        f_2.a().a(frame);
        for (int i = 0; i < 1000 && answer.get() == null; i++) {
            Thread.sleep(10);
        }

        assertTrue(answer.get().n());
        assertEquals(request.i().getSerial(), answer.get().i().getSerial());
    }

    @Test
    public void anUnansweredRequestEndsWith408AfterItsSeconds() {
        AtomicReference<com.netease.nimlib.d.d.a_2> answer = new AtomicReference<>();
        f_2.a().a(waiting(new com.netease.nimlib.d.c.j.e(false), 5, answer));

        // Four seconds of looper time leave the 5 s wait unexpired, so there is no answer yet; two
        // more seconds pass it, and the request is ended with 408.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(null, answer.get());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(408, answer.get().r());
    }

    @Test
    public void aRequestThatDoesNotWaitFailsWith415WhileNotLoggedIn() {
        AtomicReference<com.netease.nimlib.d.d.a_2> answer = new AtomicReference<>();

        // With a wait of 0 and no login the request is refused at once: a returns false and the
        // stored answer already carries 415, with no looper time needed.
        assertFalse(f_2.a().a(waiting(new com.netease.nimlib.d.c.j.e(true), 0, answer)));
        assertEquals(415, answer.get().r());
    }
}
