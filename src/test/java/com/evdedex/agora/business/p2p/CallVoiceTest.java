/*
 * Exercises the incoming voice call page P2PVoiceChatActivity and the AvCallPresenter that drives
 * it. Setup saves a local user, initializes the app, the RTC manager and the IM client, and has
 * startAccept build the launch intent from a plain activity. The page is then started from that
 * very intent, so it sees exactly the extras startAccept wrote. The tests check the page's panels,
 * the pick-up and microphone buttons after a launch, the dialog a peer's game notice opens, and
 * the waiting video following pause and resume.
 */
package com.evdedex.agora.business.p2p;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.alrirel.usermanager.UserSessionManager;
import com.alrirel.usermanager.model.UserInfo;
import com.app.base.AppInitManager;
import com.evdedex.AgoraManager;
import com.evdedex.agora.R;
import com.evdedex.agora.business.p2p.voice.view.P2PVoiceChatActivity;
import com.google.gson.Gson;
import com.netease.nim.uikit.dict.CustomerNotificationMsgType;
import com.netease.nimlib.invocation.EventPoster;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.SDKOptions;
import com.solsarex.player.player.SuperPlayerView;
import com.tencent.rtmp.TXVodPlayer;
import com.velvonix.messagecenter.bean.AgoraCallInfoData;
import com.wellanix.agora.business.p2p.avcall.AvCallPresenter;
import com.wellanix.agora.call.CallType;
import com.wellanix.agora.dialog.CallInviteDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class CallVoiceTest {

    /**
     * Kept so tests can move the page through pause and resume after setup.
     */
    private ActivityController<P2PVoiceChatActivity> controller;
    private P2PVoiceChatActivity call;
    private AgoraCallInfoData info;

    @Before
    public void openIncomingVoiceCall() {
        UserInfo me = new UserInfo();
        me.setUserId("7");
        me.setYunxinAccid("me");
        // The local user is id 7 with IM account 'me', distinct from the peer's 9 and 'peer' set
        // in the call info below.
        UserSessionManager.getInstance(RuntimeEnvironment.getApplication()).saveUser(me);
        new AppInitManager().init(RuntimeEnvironment.getApplication());
        new AgoraManager().init(RuntimeEnvironment.getApplication());
        NIMClient.init(RuntimeEnvironment.getApplication(), null, new SDKOptions());
        // the user allowed the microphone (its name is a hidden string)
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("");
        info = new AgoraCallInfoData();
        info.setUser_id(9);
        info.setYunxin_accid("peer");
        info.setRoom_id("room");
        // startAccept needs an activity to start from; its shadow records the launched intent
        // instead of opening the page.
        Activity preview = Robolectric.buildActivity(Activity.class).setup().get();
        P2PVoiceChatActivity.startAccept(preview, info);
        Intent started = Shadows.shadowOf(preview).getNextStartedActivity();
        // The call page is built from the recorded intent, not from a new one.
        controller = Robolectric.buildActivity(P2PVoiceChatActivity.class, started).setup();
        call = controller.get();
    }

    @Test
    public void incomingVoiceCallPageBuildsItsPanelsAndClosesWithoutItsCaller() {
        ViewGroup content = call.findViewById(R.id.fl_p2p_voice_chat_content);
        // The content frame holds two children once setup has run.
        assertEquals(2, content.getChildCount());
        assertNotNull(call.findViewById(R.id.iv_hang_up));
        // call type and call info share one hidden extra key: no caller can be read, no call starts
        assertTrue(call.isFinishing());
    }

    @Test
    public void acceptedCallLaunchOffersThePickUpAndTheMuteButtonFollowsTheMicrophone() {
        AvCallPresenter presenter = new AvCallPresenter(call, call);
        // Passes 1, the accept call type, the peer's user id 9 and account 'peer', and 'room'
        // twice, matching the call info from setup.
        presenter.launch(1, CallType.ACCEPT, 9, "peer", "room", "room");
        assertTrue(call.findViewById(R.id.iv_btn_right).isShown());
        assertEquals(View.GONE, call.findViewById(R.id.tv_tip_right).getVisibility());

        // Showing the call game selects the mic switch, and hiding it clears the selection, so the
        // switch's state follows the game panel in both directions.
        presenter.setCallGameVisible(true);
        assertTrue(call.findViewById(R.id.iv_switch_mic).isSelected());
        presenter.setCallGameVisible(false);
        assertTrue(!call.findViewById(R.id.iv_switch_mic).isSelected());
    }

    @Test
    public void peerNoticeOfTheGameOpensTheInviteDialogAndUnknownNoticesAreSkipped() {
        AvCallPresenter presenter = new AvCallPresenter(call, call);
        presenter.launch(1, CallType.ACCEPT, 9, "peer", "room", "room");
        // A kind of -1 must open no dialog; the game kind sent next must open a CallInviteDialog.
        receive(-1);
        assertNull(ShadowDialog.getLatestDialog());
        receive(CustomerNotificationMsgType.AVCHAT_GAME.getType());
        assertTrue(ShadowDialog.getLatestDialog() instanceof CallInviteDialog);
    }

    @Test
    public void theWaitingVideoPausesWithThePageAndPlaysAgainWhenItComesBack() {
        // The JSON gives call_bg_status 3 and a video address; the page then has a SuperPlayerView
        // as the first child of fl_wait_video.
        call.showCallInfo(new Gson().fromJson("{\"call_bg_status\":3,\"call_video\":\"https://video.invalid/bg.mp4\"}",
                AgoraCallInfoData.class));
        TXVodPlayer video = ((SuperPlayerView) ((ViewGroup) call.findViewById(R.id.fl_wait_video)).getChildAt(0)).getVodPlayer();
        // Playback is checked on the player itself: pausing the page must stop it and resuming
        // must start it again.
        controller.pause();
        assertFalse(video.isPlaying());
        controller.resume();
        assertTrue(video.isPlaying());
    }

    /** The IM SDK hands a custom notice of the given kind from the peer to its observers. */
    private static void receive(int kind) {
        // Sent from 'peer', the account passed to launch, with the kind as the value of a
        // one-field JSON object.
        CustomNotification notice = new CustomNotification();
        notice.setSessionId("peer");
        notice.setContent("{\"\":" + kind + "}");
        // Posts through the IM SDK's event poster under the key built from the observer
        // interface's simple name followed by 'observeCustomNotification', then idles the main
        // looper so any delivery posted there runs.
        EventPoster.post(MsgServiceObserve.class.getSimpleName() + "observeCustomNotification", notice);
        ShadowLooper.idleMainLooper();
    }
}
