/*
 * Hosts a LiveFragment in a bare FragmentActivity and checks that its view holds the tab_view and
 * view_pager children.
 */
package com.meldenex.livemodule;

import static org.junit.Assert.assertNotNull;

import androidx.fragment.app.FragmentActivity;

import com.meldenex.livemodule.business.livelist.LiveFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class LiveTabTest {

    @Test
    public void liveTabShowsItsSubTabsAndPager() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        LiveFragment fragment = new LiveFragment();
        // commitNow attaches the fragment at once, so getView is set before the looper runs;
        // idling afterwards runs anything its creation posted.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        ShadowLooper.idleMainLooper();
        assertNotNull(fragment.getView().findViewById(R.id.tab_view));
        assertNotNull(fragment.getView().findViewById(R.id.view_pager));
    }
}
