/*
 * Opens the dialogs of a live room through LiveRoomDialogHelper on a MyLiveActivity host and
 * checks what each shows. Dialogs are looked up in the host's fragment manager with their class's
 * simple name as tag. shown() does this after idling the main looper, so that the show transaction
 * has run. With no server, the user card closes itself once its request fails. The other tests
 * check the medal send pop, the number of user-list pages for anchor and viewer, banners of
 * stacked rooms, and a beauty change from the room settings reaching the room presenter.
 */
package com.evdedex.business.live.liveroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.app.base.AppInitManager;
import com.google.gson.Gson;

import com.evdedex.R;
import com.evdedex.agora.dialog.liveuserinfo.banner.LiveBannerDialogFragment;
import com.evdedex.business.live.liveroom.pk.view.dialog.PkSettingsDialog;
import com.evdedex.dialog.liveuserinfo.LiveRoomUserInfoDialog;
import com.evdedex.dialog.liveuserinfo.LiveRoomUserListDialogFragment;
import com.evdedex.dialog.liveuserinfo.MedalListDialog;
import com.wellanix.agora.bean.MedalInfo;
import com.wellanix.agora.gift.GiftSendDialog;
import com.wellanix.agora.business.mylive.MyLiveActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;

import beauty.ui.widget.dialog.options.BeautyOptionsDialog;
import livekit.core.feature.option.BeautyOption;

@RunWith(RobolectricTestRunner.class)
public class LiveRoomDialogsTest {
    private MyLiveActivity host;
    private LiveRoomDialogHelper dialogs;

    @Before
    public void setUp() {
        new AppInitManager().init(RuntimeEnvironment.getApplication());
        host = Robolectric.buildActivity(MyLiveActivity.class).setup().get();
        // A fresh helper for each test, bound to that test's host.
        dialogs = new LiveRoomDialogHelper(host);
    }

    /**
     * Idles the main looper first so a committed show has run, then fails with the class name if
     * nothing is under that tag; the cast makes a wrong type fail too.
     */
    private <T extends Fragment> T shown(Class<T> type) {
        ShadowLooper.idleMainLooper();
        FragmentManager fm = host.getSupportFragmentManager();
        Fragment fragment = fm.findFragmentByTag(type.getSimpleName());
        assertNotNull(type.getSimpleName() + " is shown", fragment);
        return type.cast(fragment);
    }

    @Test
    public void userCardAsksForTheUserAndClosesWhenTheRequestFails() throws InterruptedException {
        // This call leads to the user card; executePendingTransactions below makes it present at
        // once, before any request result.
        dialogs.showLotteryResult("42", "record", "room", false, true);
        host.getSupportFragmentManager().executePendingTransactions();
        assertNotNull(host.getSupportFragmentManager().findFragmentByTag(LiveRoomUserInfoDialog.class.getSimpleName()));
        // no server here: the user's card can't load and goes away
        for (int i = 0; i < 200 && host.getSupportFragmentManager()
                .findFragmentByTag(LiveRoomUserInfoDialog.class.getSimpleName()) != null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertNull(host.getSupportFragmentManager().findFragmentByTag(LiveRoomUserInfoDialog.class.getSimpleName()));
    }

    @Test
    public void aMedalOfTheUserCardOpensItsSendPop() {
        // A single medal for gift 3 named 'Star' priced '10'; the name is what the send pop must
        // show.
        MedalInfo medal = new Gson().fromJson("{\"gift_id\":3,\"gift_name\":\"Star\",\"gift_price\":\"10\"}", MedalInfo.class);
        MedalListDialog.newInstance(Collections.singletonList(medal), false, "room")
                .show(host.getSupportFragmentManager(), "medals");
        host.getSupportFragmentManager().executePendingTransactions();
        RecyclerView list = host.getSupportFragmentManager().findFragmentByTag("medals").getView().findViewById(R.id.rcv_list);
        // The list needs a measure and a layout pass, here at 1080 by 1920, before a view holder
        // exists for position 0.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();

        // The cast fails the test if the newest dialog is not a GiftSendDialog.
        GiftSendDialog pop = (GiftSendDialog) ShadowDialog.getLatestDialog();
        assertTrue(pop.isShowing());
        assertEquals("Star", ((TextView) pop.findViewById(R.id.tv_name)).getText().toString());
    }

    @Test
    public void anchorSeesEveryAudienceListOnce() {
        // Both flags are true here; the viewer test below passes false for both and gets 2 pages
        // instead of 5.
        dialogs.showUserListDialog("room", "anchor", true, "owner", true);
        LiveRoomUserListDialogFragment lists = shown(LiveRoomUserListDialogFragment.class);
        ViewPager pager = lists.getView().findViewById(R.id.view_pager);
        // rank, online, managers, users, black list
        assertEquals(5, pager.getAdapter().getCount());
    }

    @Test
    public void viewerSeesRankAndOnlineLists() {
        dialogs.showUserListDialog("room", "anchor", false, "owner", false);
        ViewPager pager = shown(LiveRoomUserListDialogFragment.class).getView().findViewById(R.id.view_pager);
        assertEquals(2, pager.getAdapter().getCount());
    }

    @Test
    public void roomBannersOpen() {
        dialogs.showInviteDialog("room", "user");
        assertNotNull(shown(LiveBannerDialogFragment.class).getView());
    }

    @Test
    public void roomBannersOfARoomBehindCloseAfterThoseOfTheRoomOnTop() {
        dialogs.showInviteDialog("room", "user");
        LiveBannerDialogFragment behind = shown(LiveBannerDialogFragment.class);
        // A second host opens its own banners on top and is then torn down through pause, stop and
        // destroy before the room behind closes its page.
        ActivityController<MyLiveActivity> top = Robolectric.buildActivity(MyLiveActivity.class).setup();
        new LiveRoomDialogHelper(top.get()).showInviteDialog("other", "user");
        ShadowLooper.idleMainLooper();
        top.pause().stop().destroy();
        behind.closeCurrPage();
        ShadowLooper.idleMainLooper();
        // The banner of the room behind must leave its own host even though the banner on top was
        // shown later and destroyed first.
        assertNull(host.getSupportFragmentManager().findFragmentByTag(LiveBannerDialogFragment.class.getSimpleName()));
    }

    @Test
    public void beautyEntryOfTheRoomSettingsOpensTheBeautyPanel() {
        // Opens the PK settings dialog; its beauty entry then opens the beauty panel in the same
        // fragment manager.
        dialogs.showPkSettings(0, "room", "live", true);
        PkSettingsDialog settings = shown(PkSettingsDialog.class);
        settings.getView().findViewById(R.id.ll_pk_beauty_dialog).performClick();
        BeautyOptionsDialog panel = shown(BeautyOptionsDialog.class);

        // the anchor room's presenter takes the new level for the camera
        LiveRoomPresenter presenter = new LiveRoomPresenter(host, null);
        try {
            SeekBar smooth = panel.getView().findViewWithTag(BeautyOption.SMOOTHNESS);
            // Progress 80 reaches the presenter's beauty options as 80 / 100 = 0.8.
            shadowSeek(smooth, 80);
        } finally {
            EventBus.getDefault().unregister(presenter);
        }
        assertEquals(0.8f, presenter.beautyOptions.get(BeautyOption.SMOOTHNESS), 0.001f);
    }

    /**
     * Fires the seek bar's listener as a user change without setting the bar's own progress.
     */
    private static void shadowSeek(SeekBar bar, int progress) {
        org.robolectric.Shadows.shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, progress, true);
    }
}
