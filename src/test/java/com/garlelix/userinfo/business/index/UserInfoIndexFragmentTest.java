/*
 * Adds the profile tab fragment to a bare activity with no server reachable. It waits for the
 * profile request to fail, then checks that the loading view turned into a clickable retry while
 * the function list stayed empty.
 */
package com.garlelix.userinfo.business.index;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.garlelix.userinfo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserInfoIndexFragmentTest {

    @Test
    public void theMeTabOffersARetryWhenItsProfileCannotLoad() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        UserInfoIndexFragment fragment = new UserInfoIndexFragment();
        // commitNow attaches the fragment synchronously, so getView() is usable on the next line.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        View loading = fragment.getView().findViewById(R.id.loading_init);
        // Polls up to 100 × 50 ms (about five seconds) of wall time, draining the main looper each
        // round. It stops as soon as the view becomes clickable.
        for (int i = 0; i < 100 && !loading.isClickable(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertTrue(loading.isClickable());
        assertEquals(View.VISIBLE, loading.getVisibility());
        RecyclerView functions = fragment.getView().findViewById(R.id.rv_function);
        // The function list has an adapter but no items, since it is filled only from a loaded
        // profile.
        assertEquals(0, functions.getAdapter().getItemCount());
    }
}
