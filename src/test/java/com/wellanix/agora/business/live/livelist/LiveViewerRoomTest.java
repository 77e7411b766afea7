/*
 * Checks that the slide-through live viewer shows the anchor of the room list it receives. The app
 * and the IM SDK are initialised first, and a one-room list is posted as a sticky event. The
 * activity is then created and its name view is read.
 */
package com.wellanix.agora.business.live.livelist;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.app.base.AppInitManager;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.SDKOptions;
import com.evdedex.R;
import com.google.gson.Gson;
import com.wellanix.agora.bean.LiveItemBean;
import com.wellanix.agora.event.RefreshLiveRoomSlideEvent;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LiveViewerRoomTest {

    @Test
    public void viewerRoomShowsTheRoomItWasOpenedWith() {
        new AppInitManager().init(RuntimeEnvironment.getApplication());
        NIMClient.init(RuntimeEnvironment.getApplication(), null, new SDKOptions());
        LiveItemBean room = new Gson().fromJson("{\"record_id\":\"r1\",\"room_id\":\"12\",\"anchor_id\":\"3\","
                + "\"anchor_nickname\":\"Mia\",\"fans_data\":{\"name\":\"club\"},\"url\":\"https://example.invalid/live.flv\"}", LiveItemBean.class);
        RefreshLiveRoomSlideEvent slides = new RefreshLiveRoomSlideEvent();
        slides.setListData(List.of(room));
        // The event is posted as sticky so that the activity, created afterwards, can still
        // receive the list when it registers with EventBus, because the intent it gets carries no
        // room.
        EventBus.getDefault().postSticky(slides);

        // Only create() runs, not setup(), so the name view is checked right after onCreate.
        LiveSlideDetailActivity activity = Robolectric.buildActivity(LiveSlideDetailActivity.class, new Intent()).create().get();
        assertEquals("Mia", ((TextView) activity.findViewById(R.id.tv_name)).getText().toString());
    }
}
