/*
 * Drives PKArenaActivity under Robolectric to check three things: its content frame is filled on
 * start, a PKDialogCloseEvent posted on the default EventBus finishes it, and finishing from an
 * invitation leaves the accept button's countdown text frozen.
 */
package com.evdedex.business.live.liveroom.pk.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.Button;

import com.evdedex.R;
import com.wellanix.agora.event.PKDialogCloseEvent;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class PKArenaActivityTest {

    @Test
    public void arenaShowsTheWaysToStartAPkAndClosesWhenThePeerAnswers() {
        PKArenaActivity activity = Robolectric.buildActivity(PKArenaActivity.class).setup().get();
        ViewGroup content = activity.findViewById(R.id.fl_pk_arena_content);
        // One child in the content frame means the arena has placed exactly one page in it during
        // setup.
        assertEquals(1, content.getChildCount());

        // The event is posted synchronously on the default bus, so the activity's subscriber has
        // already run before the next assertion.
        EventBus.getDefault().post(new PKDialogCloseEvent(1, 7));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void answeringAnInvitationStopsItsCountdown() {
        // the arena's extras share one hidden key: 1 opens an invitation
        PKArenaActivity activity = Robolectric.buildActivity(PKArenaActivity.class, new Intent().putExtra("", 1)).setup().get();
        Button accept = activity.findViewById(R.id.btn_accept_pk);
        activity.findViewById(R.id.btn_reject_pk).performClick();
        assertTrue(activity.isFinishing());
        String shown = accept.getText().toString();
        // Three seconds of main-looper time pass here, so text that is still equal shows the
        // countdown no longer changes the label after the rejection.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(shown, accept.getText().toString());
    }
}
