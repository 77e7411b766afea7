/*
 * Drives two message-center viewers under Robolectric: a picture whose cover hides only while a
 * finger is down on it, and the live-invite popup, which stops appearing once it has been closed
 * three times. Each test lets the code under test launch its next activity from a host. It then
 * takes that Intent back from the host's shadow and builds the activity from it, so the built
 * screen gets the same extras the launch carried.
 */
package com.velvonix.messagecenter.business.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.app.base.AppInitManager;
import com.garlelix.userinfo.business.unreg.AccountUnRegDetailActivity;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.velvonix.messagecenter.R;
import com.velvonix.messagecenter.business.liveinvited.LiveInviteTaskManager;
import com.velvonix.messagecenter.business.liveinvited.LiveInvitedActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class MessageViewersTest {

    @Test
    public void aBurnAfterReadingPictureShowsOnlyWhileHeld() {
        // A bare FragmentActivity is only the caller, whose shadow records what start launches.
        FragmentActivity chat = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        WatchSnapChatPictureActivity2.start(chat, MessageBuilder.createImageMessage("peer", SessionTypeEnum.P2P,
                new File("/sdcard/snap.jpg"), "snap.jpg"));
        // start does not build the viewer here; the recorded Intent is replayed below so its
        // extras reach the built viewer.
        Intent intent = shadowOf(chat).getNextStartedActivity();
        Activity viewer = Robolectric.buildActivity(WatchSnapChatPictureActivity2.class, intent).setup().get();
        View cover = viewer.findViewById(R.id.show_mh_photo_layout);

        long now = SystemClock.uptimeMillis();
        // Down and up share one timestamp. The test expects the cover to be GONE after the press
        // and VISIBLE again after the release.
        cover.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertEquals(View.GONE, cover.getVisibility());
        cover.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        assertEquals(View.VISIBLE, cover.getVisibility());
    }

    @Test
    public void liveInvitesStopAfterTheyWereClosedThreeTimes() {
        Application app = RuntimeEnvironment.getApplication();
        new AppInitManager().init(app);
        // The invite launches are expected on this activity's shadow, so each round reads its
        // started intent from here.
        Activity current = Robolectric.buildActivity(AccountUnRegDetailActivity.class).setup().get();
        LiveInviteTaskManager invites = LiveInviteTaskManager.getInstance(app);

        // Each of the three rounds shows an invite, checks that LiveInvitedActivity was started,
        // builds it from that intent and taps close, which must finish it.
        for (int i = 0; i < 3; i++) {
            invites.showLiveInviteDialog("record", "anchor");
            Intent intent = shadowOf(current).getNextStartedActivity();
            assertEquals(LiveInvitedActivity.class.getName(), intent.getComponent().getClassName());
            ActivityController<LiveInvitedActivity> pop = Robolectric.buildActivity(LiveInvitedActivity.class, intent).setup();
            pop.get().findViewById(R.id.iv_close).performClick();
            assertTrue(pop.get().isFinishing());
            // The popup is taken through pause, stop and destroy, so each round builds a fresh
            // popup.
            pop.pause().stop().destroy();
        }

        // A fourth request after three closes starts nothing, so getNextStartedActivity returns
        // null.
        invites.showLiveInviteDialog("record", "anchor");
        assertNull(shadowOf(current).getNextStartedActivity());
    }
}
