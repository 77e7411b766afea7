/*
 * Checks that the home fragment builds its pager from the tab item it is given. A tab item parsed
 * from JSON with two appended tabs must give a two-page adapter, and the second page's title must
 * be the second tab's title. commitNow adds the fragment at once, so its view exists before the
 * pager is read.
 */
package com.galdalia.makefriend.business.home;

import static org.junit.Assert.assertEquals;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.alrirel.usermanager.model.AppTabItemBean;
import com.galdalia.makefriend.R;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MakeFriendIndexFragmentTest {

    @Test
    public void theMakeFriendTabShowsOnePageForEachTabTheServerAppends() {
        // The appended list holds tabs 7 and 8 in that order, so page index 1 is expected to be
        // titled "Online".
        AppTabItemBean tabItem = new Gson().fromJson(
                "{\"tab_list_append\":[{\"id\":\"7\",\"title\":\"Nearby\",\"show_style\":1},"
                        + "{\"id\":\"8\",\"title\":\"Online\",\"show_style\":2}]}", AppTabItemBean.class);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MakeFriendIndexFragment fragment = MakeFriendIndexFragment.newInstance(tabItem);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        ViewPager pager = fragment.getView().findViewById(R.id.view_pager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("Online", pager.getAdapter().getPageTitle(1).toString());
    }
}
