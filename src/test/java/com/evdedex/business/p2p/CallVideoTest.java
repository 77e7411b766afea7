/*
 * Exercises the one-to-one video call pages. An incoming-call preview hands off to
 * P2PVideoChatActivity, an AgoraCallPresenter is driven against that page, and the waiting video
 * follows the page's pause and resume. Before each test, signIn builds the shared state in a fixed
 * order: a saved user, then the initialised app, Agora and NIM SDKs, then granted permissions and
 * the peer's call info. openFromIncomingCall is the common entry: it checks that the preview
 * finishes and starts the call page, then builds that page from the exact intent the preview sent.
 */
package com.evdedex.business.p2p;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.alrirel.usermanager.UserSessionManager;
import com.alrirel.usermanager.model.UserInfo;
import com.app.base.AppInitManager;
import com.evdedex.AgoraManager;
import com.evdedex.agora.R;
import com.evdedex.agora.business.p2p.preview.receive.ReceiveP2PAVChatPreviewActivity;
import com.evdedex.business.p2p.video.view.P2PVideoChatActivity;
import com.google.gson.Gson;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.SDKOptions;
import com.solsarex.player.player.SuperPlayerView;
import com.tencent.rtmp.TXVodPlayer;
import com.velvonix.messagecenter.bean.AgoraCallInfoData;
import com.wellanix.agora.business.p2p.call.AgoraCallPresenter;
import com.wellanix.agora.call.CallType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class CallVideoTest {

    /**
     * Holds the peer's call data, set up in signIn and reused by each test: user 9, account
     * "peer", room "room".
     */
    private AgoraCallInfoData info;

    @Before
    public void signIn() {
        UserInfo me = new UserInfo();
        me.setUserId("7");
        me.setYunxinAccid("me");
        // The user is saved first so the signed-in account (id 7) is in place before the managers
        // below are initialised.
        UserSessionManager.getInstance(RuntimeEnvironment.getApplication()).saveUser(me);
        new AppInitManager().init(RuntimeEnvironment.getApplication());
        new AgoraManager().init(RuntimeEnvironment.getApplication());
        NIMClient.init(RuntimeEnvironment.getApplication(), null, new SDKOptions());
        // the user allowed camera, storage and microphone (their names are hidden strings)
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("");
        info = new AgoraCallInfoData();
        info.setUser_id(9);
        info.setYunxin_accid("peer");
        info.setRoom_id("room");
        info.setNickname("Ann");
    }

    private P2PVideoChatActivity openFromIncomingCall() {
        ReceiveP2PAVChatPreviewActivity preview = Robolectric.buildActivity(ReceiveP2PAVChatPreviewActivity.class,
                new Intent().putExtra(ReceiveP2PAVChatPreviewActivity.callInfoKey, info)).setup().get();
        // The preview is expected to finish itself at once and pass the call on, rather than stay
        // on screen.
        assertTrue(preview.isFinishing());
        Intent started = Shadows.shadowOf(preview).getNextStartedActivity();
        assertEquals(P2PVideoChatActivity.class.getName(), started.getComponent().getClassName());
        // Building from the captured intent replays exactly what the preview sent, extras
        // included.
        return Robolectric.buildActivity(P2PVideoChatActivity.class, started).setup().get();
    }

    @Test
    public void incomingVideoCallOpensTheCallPageWhichClosesWithoutItsCaller() {
        P2PVideoChatActivity call = openFromIncomingCall();
        // wait page and call panel are built into the page
        ViewGroup content = call.findViewById(R.id.fl_p2p_video_chat_content);
        assertEquals(2, content.getChildCount());
        assertNotNull(call.findViewById(R.id.iv_hang_up));
        // the extras share one hidden key: the call type and the caller can't both be read, so no call starts
        assertTrue(call.isFinishing());
    }

    @Test
    public void answeringAVideoCallShowsTheOwnCameraAndTheAcceptNoticeTheCallPanel() {
        P2PVideoChatActivity call = openFromIncomingCall();
        // The presenter gets the page as both of its arguments, so its calls land directly on this
        // activity's views.
        AgoraCallPresenter presenter = new AgoraCallPresenter(call, call);
        // The session starts as the accepting side, so the wait page's pick-up button is expected
        // to be visible at this point.
        presenter.startCallSession(1, info, CallType.ACCEPT, 1, "");
        View pickUp = call.findViewById(R.id.iv_bottom_btn_right);
        assertTrue(pickUp.isShown());

        presenter.showCallReward();
        ViewGroup ownCamera = call.findViewById(R.id.rl_small_video);
        // The first child of the small video frame is the local camera surface the presenter
        // attached.
        assertTrue(ownCamera.getChildAt(0) instanceof SurfaceView);
        // the engine has not answered the join yet: the call is not connected
        assertFalse(presenter.isConnected());

        // the accept notice for this room: the wait page gives way to the call panel
        presenter.showCallRewardText("room");
        assertFalse(pickUp.isShown());
        assertTrue(call.findViewById(R.id.iv_hang_up).isShown());
    }

    @Test
    public void waitingVideoPausesWithThePageAndPlaysAgainWhenItReturns() {
        ActivityController<P2PVideoChatActivity> page = Robolectric.buildActivity(P2PVideoChatActivity.class, new Intent()).setup();
        // The bean is built through Gson so the JSON field names map onto it the way server data
        // would; this call_bg_status and call_video pair makes the page put a player in the wait
        // video frame.
        page.get().showCallInfo(new Gson().fromJson("{\"call_bg_status\":3,\"call_video\":\"https://media.test/clip.mp4\"}", AgoraCallInfoData.class));
        ViewGroup waitVideo = page.get().findViewById(R.id.fl_wait_video);
        // The frame's first child is the SuperPlayerView, and its TXVodPlayer is checked directly
        // across the lifecycle steps.
        TXVodPlayer player = ((SuperPlayerView) waitVideo.getChildAt(0)).getVodPlayer();
        assertTrue(player.isPlaying());
        // pause and resume drive the real activity callbacks, so playback has to follow them in
        // both directions.
        page.pause();
        assertFalse(player.isPlaying());
        page.resume();
        assertTrue(player.isPlaying());
    }
}
