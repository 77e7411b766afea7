/*
 * Covers GoddessInvitationActivity opened with the peer's session id 'peer'. Refusing closes it,
 * and it also closes on its own after a countdown. Its background video follows pause and resume,
 * and accepting with a peer profile that has no extension leaves it open. Setup saves a local user
 * and initializes the app before the page is built, and keeps the controller so lifecycle steps
 * can be driven later.
 */
package com.evdedex.business.goddess;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;

import com.alrirel.usermanager.UserSessionManager;
import com.alrirel.usermanager.model.UserInfo;
import com.app.base.AppInitManager;
import com.evdedex.agora.R;
import com.google.gson.Gson;
import com.netease.nimlib.login.service.UserServiceImpl;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.SDKOptions;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.solsarex.player.player.SuperPlayerView;
import com.tencent.rtmp.TXVodPlayer;
import com.wellanix.agora.bean.GetToInviteInfoRespBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;
import java.util.Map;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class CallGoddessInvitationTest {

    private ActivityController<GoddessInvitationActivity> controller;
    private GoddessInvitationActivity page;

    @Before
    public void openInvitation() {
        UserInfo me = new UserInfo();
        me.setUserId("7");
        me.setYunxinAccid("me");
        UserSessionManager.getInstance(RuntimeEnvironment.getApplication()).saveUser(me);
        new AppInitManager().init(RuntimeEnvironment.getApplication());
        controller = Robolectric.buildActivity(GoddessInvitationActivity.class,
                new Intent().putExtra(GoddessInvitationActivity.EXTRA_SESSION_ID, "peer")).setup();
        page = controller.get();
    }

    @Test
    public void refusingTheInvitationClosesIt() {
        assertFalse(page.isFinishing());
        page.findViewById(R.id.iv_refuse).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void unansweredInvitationEndsAfterItsCountdown() {
        // Advancing 30 s leaves the page open, and a further 16 s (46 s in total) closes it, so
        // the countdown ends after 30 s and no later than 46 s.
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
        assertFalse(page.isFinishing());
        ShadowLooper.idleMainLooper(16, TimeUnit.SECONDS);
        assertTrue(page.isFinishing());
    }

    @Test
    public void theBackgroundVideoPausesWithThePageAndPlaysAgainWhenItComesBack() {
        // The JSON gives call_bg_status 3 and a video address; the player is then the first child
        // of video_view_parent.
        page.showInviteInfo(new Gson().fromJson("{\"call_bg_status\":3,\"call_video\":\"https://video.invalid/bg.mp4\"}",
                GetToInviteInfoRespBean.class));
        TXVodPlayer video = ((SuperPlayerView) ((ViewGroup) page.findViewById(R.id.video_view_parent)).getChildAt(0)).getVodPlayer();
        controller.pause();
        assertFalse(video.isPlaying());
        controller.resume();
        assertTrue(video.isPlaying());
    }

    @Test
    public void acceptingWhenThePeersProfileHasNoExtrasKeepsTheInvitationOpen() {
        NIMClient.init(RuntimeEnvironment.getApplication(), null, new SDKOptions());
        // the IM server sent the peer's profile without its extension
        NimUserInfo profile = (NimUserInfo) Proxy.newProxyInstance(NimUserInfo.class.getClassLoader(),
                new Class<?>[]{NimUserInfo.class}, (proxy, method, args) -> null);
        // Puts the profile directly into the IM SDK's static user cache under 'peer', the session
        // id the page was opened with, so a lookup for that account finds it.
        Map<String, NimUserInfo> profiles = ReflectionHelpers.getStaticField(UserServiceImpl.class, "CACHE");
        profiles.put("peer", profile);
        try {
            page.findViewById(R.id.siv_accept).performClick();
        } finally {
            profiles.remove("peer");
        }
        assertFalse(page.isFinishing());
    }
}
