/*
 * Binds a room bean parsed from JSON to a LiveRoomView built inside a bare FrameLayout. It then
 * checks the anchor name and online count that the page shows. The init manager runs first, and
 * MyLiveActivity serves only as the host context.
 */
package com.wellanix.agora;

import static org.junit.Assert.assertEquals;

import android.widget.FrameLayout;
import android.widget.TextView;

import com.app.base.AppInitManager;
import com.evdedex.R;
import com.google.gson.Gson;
import com.wellanix.agora.bean.LiveItemBean;
import com.wellanix.agora.business.mylive.MyLiveActivity;
import com.wellanix.agora.view.liveroom.LiveRoomView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LiveRoomPageTest {

    @Test
    public void roomPageShowsTheAnchorAndAudienceOfTheRoom() {
        new AppInitManager().init(RuntimeEnvironment.getApplication());
        MyLiveActivity host = Robolectric.buildActivity(MyLiveActivity.class).setup().get();
        FrameLayout container = new FrameLayout(host);
        // attachView is called before bindLiveItem; the test relies on that order to find the room
        // views inside the container.
        LiveRoomView page = new LiveRoomView(container, true, host);
        page.attachView();
        // online_num is the JSON number 21, and the page is expected to show it as the text "21".
        LiveItemBean room = new Gson().fromJson("{\"record_id\":\"r1\",\"room_id\":\"12\",\"anchor_id\":\"3\","
                + "\"anchor_nickname\":\"Mia\",\"online_num\":21}", LiveItemBean.class);
        page.bindLiveItem(room, false);
        assertEquals("Mia", ((TextView) container.findViewById(R.id.tv_name)).getText().toString());
        // The count view must show the same number the bean carried.
        assertEquals("21", ((TextView) container.findViewById(R.id.tv_user_list_number)).getText().toString());
    }
}
