/*
 * Hosts PrivateIndexFragment in a Robolectric FragmentActivity and checks that the tab bean passed
 * in its arguments drives the pager: one page per tab_list entry, in list order, with the page
 * named by select opened first. AppInitManager.init runs before each test.
 */
package com.syrevia.privatemodule.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.alrirel.usermanager.model.AppTabItemBean;
import com.dralefen.main.business.home.HomeFragment;
import com.app.base.AppInitManager;
import com.google.gson.Gson;
import com.syrevia.privatemodule.R;
import com.syrevia.privatemodule.business.child.recommend.view.RecommendFragment;
import com.syrevia.privatemodule.business.child.video.MovieVipFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PrivateIndexFragmentTest {

    @Before
    public void startApp() {
        new AppInitManager().init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void thePrivateTabShowsTheFeedAndTheVipMoviesItIsHanded() {
        // Two tabs, recommend and then video, with select set to video, so the expected pages are
        // RecommendFragment then MovieVipFragment, and the current item is 1.
        AppTabItemBean tab = new Gson().fromJson("{\"select\":\"video\",\"tab_list\":[{\"type\":\"recommend\"},{\"type\":\"video\"}]}",
                AppTabItemBean.class);
        Bundle args = new Bundle();
        args.putSerializable(HomeFragment.TAB_ARGUMENT_KEY, tab);
        PrivateIndexFragment fragment = new PrivateIndexFragment();
        fragment.setArguments(args);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment at once, so getView is not null on the next line.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        ViewPager pager = fragment.getView().findViewById(R.id.view_pager);
        assertEquals(2, pager.getAdapter().getCount());
        // getItem is called on the adapter directly, so the page types are checked by position
        // without having to swipe.
        assertTrue(((androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter()).getItem(0) instanceof RecommendFragment);
        assertTrue(((androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter()).getItem(1) instanceof MovieVipFragment);
        assertEquals(1, pager.getCurrentItem());
    }
}
