package com.galdalia.makefriend.business.home.child;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.galdalia.makefriend.R;
import com.galdalia.makefriend.business.home.child.focus.FocusFragment;
import com.galdalia.makefriend.business.home.child.newuser.NewUserFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MakeFriendUserListsTest {

    private static View failureOf(Fragment fragment) throws InterruptedException {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        View loading = fragment.getView().findViewById(R.id.loading_init);
        for (int i = 0; i < 100 && !loading.isClickable(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return loading;
    }

    @Test
    public void theNewUsersOfferARetryWhenTheyCannotLoad() throws Exception {
        View loading = failureOf(new NewUserFragment());
        assertTrue(loading.isClickable());
        assertEquals(View.VISIBLE, loading.getVisibility());
    }

    @Test
    public void theFollowingFeedOffersARetryWhenItCannotLoad() throws Exception {
        View loading = failureOf(new FocusFragment());
        assertTrue(loading.isClickable());
        assertEquals(View.VISIBLE, loading.getVisibility());
    }
}
