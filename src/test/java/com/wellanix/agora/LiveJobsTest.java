/*
 * Opens three live pages under Robolectric and checks what each shows with no server behind it.
 * The treasure-box game must end its loading with a tip, the my-live page must launch the fans
 * list, and the pet page must inflate its switch button. Pages are built through setup, so they
 * are resumed before their views are read.
 */
package com.wellanix.agora;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;

import com.evdedex.agora.R;
import com.evdedex.agora.business.p2p.game.GameTreasure.GameTreasureBoxActivity;
import com.wellanix.agora.business.mylive.FansListActivity;
import com.wellanix.agora.business.mylive.MyLiveActivity;
import com.wellanix.agora.business.pet.KeepingPetsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class LiveJobsTest {

    @Test
    public void treasureBoxGameAsksForTheLotteryAndShowsLoading() {
        GameTreasureBoxActivity activity = Robolectric.buildActivity(GameTreasureBoxActivity.class,
                new Intent().putExtra("", "peer")).setup().get();
        View tip = activity.findViewById(R.id.tv_treasure_tip);
        // Up to 50 rounds, each advancing the main looper 100 ms and then sleeping 200 ms so
        // background work can post back, about 15 seconds at most. The loop stops once the tip is
        // visible.
        for (int i = 0; i < 50 && tip.getVisibility() != View.VISIBLE; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                // An interrupt ends the wait early and leaves the result to the assertions.
                break;
            }
        }
        // no server: the lottery can't load, the page says so instead of spinning
        assertEquals(View.VISIBLE, tip.getVisibility());
        // The spinner must be gone as well as the tip shown.
        assertEquals(View.GONE, activity.findViewById(R.id.pb_treasure_loading).getVisibility());
    }

    @Test
    public void myLiveOpensTheFansClubMembers() {
        MyLiveActivity activity = Robolectric.buildActivity(MyLiveActivity.class).setup().get();
        activity.findViewById(R.id.ll_fans).performClick();
        // The started Intent is replayed to build FansListActivity with the same extras.
        Intent started = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(FansListActivity.class.getName(), started.getComponent().getClassName());
        FansListActivity fans = Robolectric.buildActivity(FansListActivity.class, started).setup().get();
        assertNotNull(fans.findViewById(R.id.rv_fans_list));
    }

    @Test
    public void petPageOpensForTheRoom() {
        KeepingPetsActivity activity = Robolectric.buildActivity(KeepingPetsActivity.class).setup().get();
        // Only checks that the layout inflated with its switch button.
        assertNotNull(activity.findViewById(R.id.iv_switch_pet));
    }

}
