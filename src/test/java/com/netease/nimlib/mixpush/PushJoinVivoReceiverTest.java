/*
 * Checks that a VivoPushMessageReceiver subclass, handed an intent that carries command 10, ends
 * up calling its onBind override with code 10.
 */
package com.netease.nimlib.mixpush;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.netease.nimlib.sdk.mixpush.VivoPushMessageReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class PushJoinVivoReceiverTest {

    /** The push service's register answer (command 10), delivered to an app receiver on NIM's base, reaches the app through the vivo client's routing. */
    @Test
    public void intentToTheAppReceiverGoesThroughTheVivoRouting() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        final AtomicReference<Integer> bound = new AtomicReference<>();
        // Overrides only onBind and records the code, so the test sees what the receiver's routing
        // passed on.
        VivoPushMessageReceiver receiver = new VivoPushMessageReceiver() {
            @Override
            public void onBind(Context context, int code, String token) {
                bound.set(code);
            }
        };
        receiver.onReceive(app, new Intent().putExtra("", 10));
        // onBind may run after onReceive returns, so the test polls up to 500 times, sleeping 10
        // ms and running main looper tasks each time.
        for (int i = 0; i < 500 && bound.get() == null; i++) {
            Thread.sleep(10);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(Integer.valueOf(10), bound.get());
    }
}
