package com.evdedex.business.live.liveroom.pk.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.evdedex.R;
import com.wellanix.agora.event.PKDialogCloseEvent;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PKArenaActivityTest {

    @Test
    public void arenaShowsTheWaysToStartAPkAndClosesWhenThePeerAnswers() {
        PKArenaActivity activity = Robolectric.buildActivity(PKArenaActivity.class).setup().get();
        ViewGroup content = activity.findViewById(R.id.fl_pk_arena_content);
        assertEquals(1, content.getChildCount());

        EventBus.getDefault().post(new PKDialogCloseEvent(1, 7));
        assertTrue(activity.isFinishing());
    }
}
