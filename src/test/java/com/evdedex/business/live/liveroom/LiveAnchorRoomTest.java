/*
 * Covers the anchor's side of a live room. It checks that the go-live settings page stores a
 * beauty level, and that LiveRoomActivity starts with a room id and closes without one. It also
 * ends the live through the hang-up button and its confirm dialog. Before each test, the app, the
 * IM client and the RTC manager are initialized and a user with id 5 is saved.
 */
package com.evdedex.business.live.liveroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.SeekBar;

import com.alrirel.usermanager.UserSessionManager;
import com.alrirel.usermanager.model.UserInfo;
import com.app.base.AppInitManager;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.SDKOptions;
import com.evdedex.AgoraManager;
import com.evdedex.R;
import com.evdedex.business.openliveroom.OpenLiveRoomSettingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import beauty.ui.widget.dialog.options.BeautyOptionsDialog;
import livekit.core.feature.manager.BeautyManager;
import livekit.core.feature.option.BeautyOption;

@RunWith(RobolectricTestRunner.class)
public class LiveAnchorRoomTest {

    @Before
    public void setUp() {
        new AppInitManager().init(RuntimeEnvironment.getApplication());
        NIMClient.init(RuntimeEnvironment.getApplication(), null, new SDKOptions());
        new AgoraManager().init(RuntimeEnvironment.getApplication());
        UserInfo user = new UserInfo();
        user.setUserId("5");
        UserSessionManager.getInstance(RuntimeEnvironment.getApplication()).saveUser(user);
    }

    @Test
    public void goLiveSetupKeepsTheBeautyLevelsForTheRoom() {
        OpenLiveRoomSettingActivity activity = Robolectric.buildActivity(OpenLiveRoomSettingActivity.class).setup().get();
        // The beauty entry's id comes from the agora module's R, unlike the room page ids below,
        // which come from this module's R.
        activity.findViewById(com.evdedex.agora.R.id.tv_switch_beauty_options).performClick();
        ShadowLooper.idleMainLooper();
        BeautyOptionsDialog panel = (BeautyOptionsDialog) activity.getSupportFragmentManager()
                .findFragmentByTag(BeautyOptionsDialog.class.getSimpleName());
        // Each slider is tagged with its BeautyOption, so findViewWithTag picks the redness one.
        SeekBar redness = panel.getView().findViewWithTag(BeautyOption.REDNESS);
        // Calls the listener as for a user drag (fromUser true); progress 40 is expected to be
        // stored as 40 / 100 = 0.4.
        Shadows.shadowOf(redness).getOnSeekBarChangeListener().onProgressChanged(redness, 40, true);
        assertEquals(0.4f, BeautyManager.getBeautyLevel(activity, BeautyOption.REDNESS), 0.001f);
    }

    @Test
    public void anchorRoomStartsAndShowsTheLivePage() {
        LiveRoomActivity activity = Robolectric.buildActivity(LiveRoomActivity.class,
                new Intent().putExtra(LiveRoomActivity.EXTRA_ROOM_ID, "12")).create().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_liveroom_livingpage).getVisibility());
        assertNotNull(activity.findViewById(R.id.fl_agora_pk_view));
    }

    @Test
    public void endingTheLiveWithoutAServerClosesTheRoom() throws InterruptedException {
        LiveRoomActivity activity = Robolectric.buildActivity(LiveRoomActivity.class,
                new Intent().putExtra(LiveRoomActivity.EXTRA_ROOM_ID, "12")).create().get();
        assertFalse(activity.isFinishing());
        activity.findViewById(R.id.iv_hang_up).performClick();
        ViewGroup confirm = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        // The confirm action is taken to be the last Button anywhere in the dialog's content tree.
        lastButton(confirm).performClick();
        // Up to 200 rounds of a 50 ms sleep followed by a looper idle, about 10 s, until the
        // failed end request leads the page to finish.
        for (int i = 0; i < 200 && !activity.isFinishing(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(activity.isFinishing());
    }

    /**
     * Depth-first search that returns the last Button in child order. A Button found in a nested
     * group replaces an earlier one, and a nested group without one keeps the current result, so a
     * tree with no Button gives null.
     */
    private static Button lastButton(ViewGroup group) {
        Button last = null;
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof Button) {
                last = (Button) child;
            } else if (child instanceof ViewGroup) {
                Button inner = lastButton((ViewGroup) child);
                last = inner != null ? inner : last;
            }
        }
        return last;
    }

    @Test
    public void anchorRoomWithoutARoomCloses() {
        LiveRoomActivity activity = Robolectric.buildActivity(LiveRoomActivity.class, new Intent()).create().get();
        assertTrue(activity.isFinishing());
    }
}
