/*
 * Robolectric test that starts NearbyActivity without a location. It checks that a dialog is
 * showing at once and that the loading view later becomes a visible, clickable retry.
 */
package com.syrevia.privatemodule.business.nearby.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.syrevia.privatemodule.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PrivateNearbyActivityTest {

    @Test
    public void withoutLocationNearbyAsksForItAndOffersARetryOfTheList() throws Exception {
        NearbyActivity activity = Robolectric.buildActivity(NearbyActivity.class).setup().get();
        // The dialog is already showing right after setup, before the looper has been idled.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        View loading = activity.findViewById(R.id.loading_init);
        // Polls up to 100 times at 50 ms each, idling the main looper, until loading_init turns
        // clickable.
        for (int i = 0; i < 100 && !loading.isClickable(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(loading.isClickable());
        assertEquals(View.VISIBLE, loading.getVisibility());
    }
}
