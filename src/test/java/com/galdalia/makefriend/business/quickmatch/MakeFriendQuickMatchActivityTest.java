/*
 * Opens the quick match page and checks that it stays in its searching state when no match
 * arrives. The matching tag stays visible, while the match info and the again button stay hidden.
 * A click on close must then finish the activity.
 */
package com.galdalia.makefriend.business.quickmatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.galdalia.makefriend.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MakeFriendQuickMatchActivityTest {

    @Test
    public void aMatchThatCannotBeMadeKeepsSearchingUntilClosed() throws Exception {
        QuickMatchActivity activity = Robolectric.buildActivity(QuickMatchActivity.class).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_matching_tag).getVisibility());

        // Advances the main looper's clock by two seconds to run delayed steps, then gives other
        // threads twenty 50 ms slots and idles after each one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_matching_tag).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.rl_match_info_bg).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.im_btn_again).getVisibility());

        // The page is still searching at this point, and close must end it from that state.
        activity.findViewById(R.id.close).performClick();
        assertTrue(activity.isFinishing());
    }
}
