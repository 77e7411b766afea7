/*
 * Robolectric test of a_2. A listener is attached, play is started on an rtmp URL, and event codes
 * are fed through onNotifyEvent. The listener must receive only the codes that are translated;
 * others are dropped.
 */
package com.tencent.rtmp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LivePlayerTest {
    @Test
    public void playsAUrlAndForwardsOnlyPublicEvents() {
        final List<Integer> events = new ArrayList<>();
        a_2 player = new a_2(RuntimeEnvironment.getApplication());
        player.a(new ITXLivePlayListener() {
            @Override
            public void onPlayEvent(int event, Bundle param) {
                events.add(event);
            }

            @Override
            public void onNetStatus(Bundle status) {
            }
        });
        assertEquals(-1, player.a("", 0));
        // A well-formed rtmp URL gives 0, and a() then reports true.
        assertEquals(0, player.a("rtmp://live.invalid/app/stream", 0));
        assertTrue(player.a());

        // 2021 reaches the listener as 2008 and 3010 arrives as 3002, while 1234 is dropped, so
        // exactly two events arrive, in this order.
        player.onNotifyEvent(2021, new Bundle());
        player.onNotifyEvent(3010, new Bundle());
        player.onNotifyEvent(1234, new Bundle());
        assertEquals(List.of(2008, 3002), events);

        // a(true) is expected to return 0.
        assertEquals(0, player.a(true));
    }
}
