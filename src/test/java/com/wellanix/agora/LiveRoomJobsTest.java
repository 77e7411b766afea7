/*
 * Exercises live-room pieces one at a time, with MyLiveActivity or the page itself as host. It
 * covers the follow prompt, the wish setup pages and their submit guard, the in-room web page
 * launch, the cover upload guard, the medal gallery, and PlayerWrapper switching between its live
 * and on-demand players. Launches are read back from the host's ShadowActivity, and the guards are
 * checked through ShadowDialog's latest dialog.
 */
package com.wellanix.agora;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.evdedex.Navigator;
import com.evdedex.agora.R;
import com.evdedex.agora.business.wish.fillwishinfo.FillAnchorWishInfoActivity;
import com.evdedex.business.openliveroom.UpdateLiveRoomCoverActivity;
import com.evdedex.business.wish.AnchorWishSettingActivity;
import com.evdedex.dialog.liveuserinfo.FollowDialog;
import com.evdedex.dialog.liveuserinfo.LiveRoomWebviewDialog;
import com.solsarex.player.playback.PlayerWrapper;
import com.tencent.rtmp.TXLivePlayer;
import com.wellanix.agora.business.mylive.MyLiveActivity;
import com.wellanix.agora.business.wish.wishjoinway.AnchorWishJoinWayActivity;
import com.wellanix.agora.dialog.medal.globaldialog.GlobalMedalDialogActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LiveRoomJobsTest {

    @Test
    public void followPromptShowsTheAnchorAndConfirms() {
        Activity host = Robolectric.buildActivity(MyLiveActivity.class).setup().get();
        // The anchor name "Ann" must appear in the dialog's name view.
        FollowDialog dialog = new FollowDialog(host, "Ann", "");
        // A one-element array lets the anonymous listener record the call, since a local boolean
        // can't be assigned from inside it.
        final boolean[] confirmed = new boolean[1];
        dialog.setListener(new FollowDialog.OnClickConfirmListener() {
            @Override
            public void onClickConfirm() {
                confirmed[0] = true;
            }
        });
        dialog.show();
        assertEquals("Ann", ((TextView) dialog.findViewById(R.id.tv_dialog_follow_name)).getText().toString());
        // One tap must both call the listener and dismiss the dialog.
        dialog.findViewById(R.id.im_dialog_follow_button).performClick();
        assertTrue(confirmed[0]);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void wishSetupOpensThePrizeAndJoinWayPages() {
        AnchorWishSettingActivity activity = Robolectric.buildActivity(AnchorWishSettingActivity.class).setup().get();
        ShadowActivity shadow = Shadows.shadowOf(activity);
        // Each row starts its page for a result. The test pins the request codes, 3 for the join
        // way and 1 for the prize, so a change to either shows up here.
        activity.findViewById(R.id.rl_join_way).performClick();
        ShadowActivity.IntentForResult joinWay = shadow.getNextStartedActivityForResult();
        assertEquals(AnchorWishJoinWayActivity.class.getName(), joinWay.intent.getComponent().getClassName());
        assertEquals(3, joinWay.requestCode);
        activity.findViewById(R.id.rl_lottery_rewards).performClick();
        // getNextStartedActivityForResult removes what it returns, so this second call sees the
        // second launch.
        ShadowActivity.IntentForResult prize = shadow.getNextStartedActivityForResult();
        assertEquals(FillAnchorWishInfoActivity.class.getName(), prize.intent.getComponent().getClassName());
        assertEquals(1, prize.requestCode);
    }

    @Test
    public void wishSubmitBeforeTheRecordArrivesSendsNoWish() {
        AnchorWishSettingActivity activity = Robolectric.buildActivity(AnchorWishSettingActivity.class).setup().get();
        // The latest dialog after setup, possibly null, is the baseline; the submit must not add a
        // newer one.
        Dialog loading = ShadowDialog.getLatestDialog();
        activity.findViewById(R.id.tv_submit).performClick();
        // no join way chosen yet: no wish request starts (no new loading dialog)
        assertSame(loading, ShadowDialog.getLatestDialog());
    }

    @Test
    public void inRoomWebPageOpensOnTheRoom() {
        Activity host = Robolectric.buildActivity(MyLiveActivity.class).setup().get();
        // The web page is launched as an activity, so its class name is read from the started
        // intent.
        Navigator.openLiveRoomWebview(host, "https://example.invalid/page");
        Intent started = Shadows.shadowOf(host).getNextStartedActivity();
        assertEquals(LiveRoomWebviewDialog.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void liveCoverIsNotUploadedWithoutAPictureAndTheGalleryOpens() {
        UpdateLiveRoomCoverActivity activity = Robolectric.buildActivity(UpdateLiveRoomCoverActivity.class).setup().get();
        // Submitting with no picture must not show any dialog.
        activity.findViewById(R.id.iv_submit).performClick();
        // no picture yet: no upload starts (no loading dialog)
        assertNull(ShadowDialog.getLatestDialog());
        // Tapping the image must start a page for a result.
        activity.findViewById(R.id.iv_image).performClick();
        assertNotNull(Shadows.shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void globalMedalPopShowsTheMedalGallery() {
        GlobalMedalDialogActivity activity = Robolectric.buildActivity(GlobalMedalDialogActivity.class).setup().get();
        // Only checks that the medal list view was inflated.
        assertNotNull(activity.findViewById(R.id.rv_medal_list));
    }

    @Test
    public void playerWrapperPlaysALiveAddressThroughTheLivePlayer() {
        Activity host = Robolectric.buildActivity(MyLiveActivity.class).setup().get();
        // The FrameLayout is the view the wrapper puts its player view into.
        FrameLayout layout = new FrameLayout(host);
        PlayerWrapper player = new PlayerWrapper(host);
        // Records, in order, every play state the wrapper forwards to its listener.
        final List<Integer> events = new ArrayList<>();
        player.setListener(new PlayerWrapper.PlayerListener() {
            @Override
            public void onPlayEvent(int playState, Bundle param) {
                events.add(playState);
            }
        });
        // In this test the .flv addresses play through the live player and the .mp4 one through
        // the on-demand player. Attaching adds exactly one child, the player view, and keeps the
        // address.
        player.attachTo(layout, "https://example.invalid/live.flv");
        assertEquals(1, layout.getChildCount());
        assertSame(player.getPlayer(), layout.getChildAt(0));
        assertEquals("https://example.invalid/live.flv", player.getVideoUrl());
        // the live player (a_2) runs its core; the on-demand player stays idle
        TXLivePlayer live = player.getPlayer().getLivePlayer();
        assertTrue(live.isPlaying());
        assertFalse(player.getVodPlayer().isPlaying());
        // pause and resume act on the live player here, since it is the one running.
        player.pause();
        assertFalse(live.isPlaying());
        player.resume();
        assertTrue(live.isPlaying());
        // no time-shift source: a_2 answers a seek with -2301 to PlayerWrapper's listener
        live.seek(10);
        // The list holds only that one event, so attaching, pausing and resuming forwarded nothing
        // to the listener.
        assertEquals(List.of(-2301), events);
        // an on-demand address on the same view stops the live player, and a live one stops the on-demand player
        player.attachTo(layout, "https://media.test/clip.mp4");
        assertFalse(live.isPlaying());
        assertTrue(player.getVodPlayer().isPlaying());
        // A second, different live address is used, so switching back does not rely on reusing the
        // first URL.
        player.attachTo(layout, "https://live.test/app/room43.flv");
        assertFalse(player.getVodPlayer().isPlaying());
        assertTrue(live.isPlaying());
        // once stopped, a pause leaves the view idle and a resume plays nothing
        player.getPlayer().resetPlayer();
        player.getPlayer().pause();
        player.resume();
        assertEquals(0, player.getPlayer().getPlayState());
        assertFalse(live.isPlaying());
    }
}
