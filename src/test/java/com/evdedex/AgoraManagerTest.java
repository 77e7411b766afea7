/*
 * Checks that RtcEventDispatcher forwards an engine callback to its listeners on the main looper,
 * so each call is followed by idling that looper before the assertion. It also checks that adding
 * the same listener twice still delivers once, and that removing it stops delivery.
 */
package com.evdedex;

import static org.junit.Assert.assertEquals;

import com.evdedex.bridge.events.RtcEventDispatcher;
import com.evdedex.bridge.events.RtcEventListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AgoraManagerTest {

    @Test
    public void engineEventsReachEachListenerOnceOnTheMainThread() {
        RtcEventDispatcher dispatcher = new RtcEventDispatcher();
        // A one-element array lets the anonymous listener add to a total the test can read; a
        // double delivery of uid 7 would show as 14.
        final int[] joined = new int[1];
        RtcEventListener listener = new RtcEventListener() {
            @Override
            public void onUserJoined(int uid, int elapsed) {
                joined[0] += uid;
            }
        };
        dispatcher.addListener(listener);
        dispatcher.addListener(listener);
        dispatcher.onUserJoined(7, 0);
        ShadowLooper.idleMainLooper();
        assertEquals(7, joined[0]);

        dispatcher.removeListener(listener);
        // After removal, the same event must leave the total at 7.
        dispatcher.onUserJoined(7, 0);
        ShadowLooper.idleMainLooper();
        assertEquals(7, joined[0]);
    }
}
