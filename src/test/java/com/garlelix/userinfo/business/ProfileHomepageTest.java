/*
 * Tests the user homepage. A page opened without a user id closes, counts are formatted by
 * formatCount, and failed loads must leave the view in the expected state. The presenter tests
 * pass a hand-written PersonalCenterView that records selected calls into a list. Each calls a
 * presenter method and then calls settle until enough calls arrive, and compares the exact
 * sequence. The last test hosts the dynamics tab with a user id argument and waits for its loading
 * view to hide.
 */
package com.garlelix.userinfo.business;

import static com.garlelix.userinfo.business.ProfileSettingsTest.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.alrirel.usermanager.UserSessionManager;
import com.app.base.AppInitManager;
import com.dralefen.StringDecoder;
import com.garlelix.userinfo.R;
import com.garlelix.userinfo.business.personalcenter.fragment.dynamiclist.UserDynamicListFragment;
import com.garlelix.userinfo.business.personalcenter.bean.UserInfo;
import com.garlelix.userinfo.bean.ContributionListRespBean;
import com.garlelix.userinfo.business.personalcenter.view.PersonalCenterActivity;
import com.garlelix.userinfo.business.personalcenter.view.PersonalCenterPresenter;
import com.garlelix.userinfo.business.personalcenter.view.PersonalCenterView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ProfileHomepageTest {

    /**
     * Stores user 7 with a token as the session user. The session model is a different UserInfo
     * class from the homepage bean imported above, so it is named in full.
     */
    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        new AppInitManager().init(app);
        com.alrirel.usermanager.model.UserInfo user = new com.alrirel.usermanager.model.UserInfo();
        user.setUserId("7");
        user.setAuthorization("token");
        UserSessionManager.getInstance(app).saveUser(user);
    }

    @Test
    public void aHomepageWithoutAUserCloses() {
        // Built with no extras, so no user id reaches the page, and it must be finishing right
        // after setup.
        Activity page = Robolectric.buildActivity(PersonalCenterActivity.class).setup().get();

        assertTrue(page.isFinishing());
    }

    @Test
    public void followAndFanCountsUpTo9999ShowWholeAndInTheHundredThousandsTheirTenThousands() {
        // Counts up to 9999 print whole. 250000 prints as 25, because 250000 / 10000 = 25.
        assertEquals("9999", PersonalCenterActivity.formatCount(9999));
        assertEquals("25", PersonalCenterActivity.formatCount(250000));
    }

    @Test
    public void aHomepageThatCannotLoadOffersARetry() throws Exception {
        // Records only init loading, its hiding, user info and errors; the other callbacks do
        // nothing.
        final List<String> shown = new ArrayList<>();
        PersonalCenterPresenter presenter = new PersonalCenterPresenter(RuntimeEnvironment.getApplication(), new PersonalCenterView() {
            public void showUserInfo(UserInfo userInfo) { shown.add("info"); }
            public void finishRefresh() { }
            public void setNotificationEnabled(boolean enabled) { }
            public void showInitLoadingView() { shown.add("loading"); }
            public void hideInitLoadingView() { shown.add("loaded"); }
            public void showError(String message) { shown.add("error"); }
            public void showContributionList(ContributionListRespBean bean) { }
            public void toastMessage(String message) { }
            public void showLoadingView() { }
            public void hideLoadingView() { }
            public void closeCurrPage() { }
        });

        // Loads user 42 with no server reachable. settle runs at most four times, stopping once
        // two calls are recorded.
        presenter.loadUserInfo("42");
        for (int i = 0; i < 4 && shown.size() < 2; i++) {
            settle();
        }

        // The list must be exactly loading then error. Any hideInitLoadingView or showUserInfo
        // call before the error would make the check fail.
        assertEquals(Arrays.asList("loading", "error"), shown);
    }

    @Test
    public void aPullToRefreshThatCannotLoadStopsRefreshing() throws Exception {
        // Only finishRefresh is recorded in this test.
        final List<String> shown = new ArrayList<>();
        PersonalCenterPresenter presenter = new PersonalCenterPresenter(RuntimeEnvironment.getApplication(), new PersonalCenterView() {
            public void showUserInfo(UserInfo userInfo) { }
            public void finishRefresh() { shown.add("refreshed"); }
            public void setNotificationEnabled(boolean enabled) { }
            public void showInitLoadingView() { }
            public void hideInitLoadingView() { }
            public void showError(String message) { }
            public void showContributionList(ContributionListRespBean bean) { }
            public void toastMessage(String message) { }
            public void showLoadingView() { }
            public void hideLoadingView() { }
            public void closeCurrPage() { }
        });

        presenter.loadUserInfo("42");
        // refreshData is called right after loadUserInfo without waiting. The list must end up
        // holding exactly one finishRefresh, so the failed refresh has to end refreshing once.
        presenter.refreshData();
        for (int i = 0; i < 4 && shown.isEmpty(); i++) {
            settle();
        }

        assertEquals(Arrays.asList("refreshed"), shown);
    }

    @Test
    public void theHomepageDynamicsStopLoadingWhenTheyCannotBeFetched() throws Exception {
        // PersonalCenterActivity hands its tabs the user id under the (hidden) argument name
        Bundle args = new Bundle();
        args.putString(StringDecoder.decode(""), "42");
        UserDynamicListFragment dynamics = new UserDynamicListFragment();
        dynamics.setArguments(args);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Committing at once creates the tab's view. At most four settle calls follow while
        // loading_init is visible, and it must then be GONE.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, dynamics).commitNow();
        View loading = dynamics.getView().findViewById(R.id.loading_init);

        for (int i = 0; i < 4 && loading.getVisibility() == View.VISIBLE; i++) {
            settle();
        }

        assertEquals(View.GONE, loading.getVisibility());
    }
}
