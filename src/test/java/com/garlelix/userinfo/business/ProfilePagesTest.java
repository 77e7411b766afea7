/*
 * Covers profile pages reached through UserInfoNavigator. Each test starts from a bare host
 * activity made in setUp. A navigator call starts an intent from it, and next, from
 * ProfileSettingsTest, is given the host and the expected class and returns the started page.
 * logIn stores a session user, so pages that differ for goddess and ordinary users can be checked
 * for both roles. settle is used to wait for failed loads to finish.
 */
package com.garlelix.userinfo.business;

import static com.garlelix.userinfo.business.ProfileSettingsTest.next;
import static com.garlelix.userinfo.business.ProfileSettingsTest.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alrirel.usermanager.UserSessionManager;
import com.alrirel.usermanager.model.UserInfo;
import com.app.base.AppInitManager;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garlelix.userinfo.R;
import com.garlelix.userinfo.UserInfoNavigator;
import com.garlelix.userinfo.business.chat.ChatWithCustomerActivity;
import com.garlelix.userinfo.business.child.backpack.BackpackActivity;
import com.garlelix.userinfo.business.child.checkfriend.AttentionListActivity;
import com.garlelix.userinfo.business.child.checkfriend.CheckFriendActivity;
import com.garlelix.userinfo.business.child.checkfriend.TrackActivity;
import com.garlelix.userinfo.business.child.mygiftlist.GiftAdapter;
import com.garlelix.userinfo.business.child.mygiftlist.MyGiftListActivity;
import com.garlelix.userinfo.business.contribution.view.ContributionListActivity;
import com.garlelix.userinfo.business.index.UserGradeInfo;
import com.garlelix.userinfo.business.level.GoddessLevelFragment;
import com.garlelix.userinfo.business.level.MyLevelActivity;
import com.garlelix.userinfo.business.level.UserLevelFragment;
import com.google.gson.Gson;
import com.velvonix.messagecenter.bean.AvchatGiftData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ProfilePagesTest {

    private Application app;
    /**
     * The bare activity that navigator calls start from; a fresh one is made before each test.
     */
    private FragmentActivity host;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        new AppInitManager().init(app);
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    /**
     * Saves user 7 with a token and the given goddess flag. A later call replaces the session
     * user, so a test calls it again before building each page that must see the other role.
     */
    private void logIn(boolean goddess) {
        UserInfo user = new UserInfo();
        user.setUserId("7");
        user.setAuthorization("token");
        user.setGoddess(goddess);
        UserSessionManager.getInstance(app).saveUser(user);
    }

    @Test
    public void receivedGiftsStopLoadingWhenTheListCannotBeFetched() throws Exception {
        Activity gifts = Robolectric.buildActivity(MyGiftListActivity.class).setup().get();
        View loading = gifts.findViewById(R.id.loading_init);

        // At most four settle calls while loading_init is visible; the failed fetch must leave it
        // GONE.
        for (int i = 0; i < 4 && loading.getVisibility() == View.VISIBLE; i++) {
            settle();
        }

        assertEquals(View.GONE, loading.getVisibility());
    }

    @Test
    public void theBackpackHasSevenTabsAndOpensOnTheGifts() {
        UserInfoNavigator.openBackpack(host);
        Activity backpack = next(host, BackpackActivity.class);

        ViewPager pager = backpack.findViewById(R.id.view_pager);
        // Seven tabs, with the pager starting on tab 0, which holds the gifts.
        assertEquals(7, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());

        // a gift of the bag shows as a row of the gift tab
        RecyclerView gifts = ((FragmentPagerAdapter) pager.getAdapter()).getItem(0).getView().findViewById(R.id.rv_list);
        GiftAdapter adapter = (GiftAdapter) gifts.getAdapter();
        // Adds one parsed gift named Rose with gift_num "2". The row is then created and bound by
        // hand instead of through a layout pass, and its gift_name must read Rose.
        adapter.addData(new Gson().fromJson("{\"name\":\"Rose\",\"gift_num\":\"2\"}", AvchatGiftData.class));
        BaseViewHolder row = adapter.onCreateViewHolder(gifts, adapter.getItemViewType(0));
        adapter.onBindViewHolder(row, 0);
        assertEquals("Rose", ((TextView) row.getView(R.id.gift_name)).getText().toString());
    }

    @Test
    public void customerServiceOpensNoQqChatWithoutQq() {
        UserInfoNavigator.openChatWithCustomer(host);
        Activity service = next(host, ChatWithCustomerActivity.class);

        // With no account set up for this option, a click on ll_chat_with_qq must start no
        // activity.
        service.findViewById(R.id.ll_chat_with_qq).performClick();

        assertNull(shadowOf(service).getNextStartedActivity());
    }

    @Test
    public void friendListsOpenTheTrackPageOnlyForItsType() {
        // Type 4 must open TrackActivity and type 1 must open CheckFriendActivity, each checked in
        // turn through next.
        UserInfoNavigator.openCheckFriend(host, 4);
        next(host, TrackActivity.class);
        UserInfoNavigator.openCheckFriend(host, 1);
        next(host, CheckFriendActivity.class);
    }

    @Test
    public void aGoddessIsNotOfferedToFollowTheRecommendedUsers() {
        // A goddess must see no iv_follow. After logIn(false), a freshly built page must show it.
        logIn(true);
        Activity follows = Robolectric.buildActivity(AttentionListActivity.class).setup().get();
        assertEquals(View.GONE, follows.findViewById(R.id.iv_follow).getVisibility());

        logIn(false);
        follows = Robolectric.buildActivity(AttentionListActivity.class).setup().get();
        assertEquals(View.VISIBLE, follows.findViewById(R.id.iv_follow).getVisibility());
    }

    @Test
    public void myLevelOpensOnTheGoddessLevelForAGoddess() {
        logIn(true);
        UserInfoNavigator.openMyLevel(host, new UserGradeInfo());
        Activity level = next(host, MyLevelActivity.class);
        // For a goddess the pager starts on index 1, and for an ordinary user on index 0.
        assertEquals(1, ((ViewPager) level.findViewById(R.id.view_pager)).getCurrentItem());

        logIn(false);
        UserInfoNavigator.openMyLevel(host, new UserGradeInfo());
        level = next(host, MyLevelActivity.class);
        assertEquals(0, ((ViewPager) level.findViewById(R.id.view_pager)).getCurrentItem());
    }

    @Test
    public void myLevelKeepsBothLevelsWhenItIsRecreated() {
        logIn(true);
        UserGradeInfo info = new UserGradeInfo();
        info.setNickname("Lily");
        UserInfoNavigator.openMyLevel(host, info);
        // Builds the level page from the started intent itself, so the test keeps the controller
        // and can recreate the activity.
        ActivityController<MyLevelActivity> level =
                Robolectric.buildActivity(MyLevelActivity.class, shadowOf(host).getNextStartedActivity()).setup();

        level.recreate();

        int levels = 0;
        // After recreation, every restored fragment is scanned. Both level fragments must be
        // present, and each must show the nickname Lily from the grade info passed in.
        for (Fragment page : level.get().getSupportFragmentManager().getFragments()) {
            if (page instanceof UserLevelFragment || page instanceof GoddessLevelFragment) {
                assertEquals("Lily", ((TextView) page.getView().findViewById(R.id.tv_name)).getText().toString());
                levels++;
            }
        }
        assertEquals(2, levels);
    }

    @Test
    public void theContributionRankNeedsAUser() {
        UserInfoNavigator.openContributionList(host, "42");
        Activity rank = next(host, ContributionListActivity.class);
        // With user id 42 the rank page stays open. Built without extras, and so without a user,
        // it must be finishing right after setup.
        assertFalse(rank.isFinishing());

        assertTrue(Robolectric.buildActivity(ContributionListActivity.class).setup().get().isFinishing());
    }
}
