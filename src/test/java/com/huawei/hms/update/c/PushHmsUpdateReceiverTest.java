/*
 * Builds, for each test, a receiver around a main-looper Handler that copies every message into a
 * list. Each test calls onReceive directly, then drains the looper before checking the list.
 */
package com.huawei.hms.update.c;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/**
 * The HMS Core update receiver turns the download broadcasts of the update service into
 * messages for the update screen's handler; a broadcast without its data is dropped.
 */
@RunWith(RobolectricTestRunner.class)
public class PushHmsUpdateReceiverTest {
    /**
     * JUnit makes a new instance of the class for each test method, so every test starts with an
     * empty list and its own receiver.
     */
    private final List<Message> messages = new ArrayList<>();
    private final a receiver = new a(new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // The message is copied because the looper recycles the original after handleMessage
            // returns.
            messages.add(Message.obtain(msg));
        }
    });

    @Test
    public void downloadBroadcastReachesTheHandler() {
        // A progress extra of 40 is expected to become one message with what 101 whose obj is a
        // Bundle still holding progress 40.
        receiver.onReceive(RuntimeEnvironment.getApplication(), new Intent("").putExtra("progress", 40));
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, messages.size());
        assertEquals(101, messages.get(0).what);
        assertEquals(40, ((Bundle) messages.get(0).obj).getInt("progress"));
    }

    @Test
    public void broadcastWithoutDataIsDropped() {
        receiver.onReceive(RuntimeEnvironment.getApplication(), new Intent(""));
        // A null intent must also be dropped without throwing, just like an intent with no extras.
        receiver.onReceive(RuntimeEnvironment.getApplication(), null);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertTrue(messages.isEmpty());
    }
}
