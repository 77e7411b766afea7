/*
 * Tests how a one-to-one video call that the user answers joins its channel. Before each test, a
 * signed-in user is stored and the app, the call engine and the IM client are initialised. The
 * video chat page is opened, and an accepted call session is started on a presenter bound to it.
 * Each test sends accept notices to the presenter and runs the main looper, where the engine's
 * answer is delivered, then checks that the call is connected and in the channel. The engine is
 * destroyed both before and after each test.
 */
package com.wellanix.agora.business.p2p.call;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.alrirel.usermanager.UserSessionManager;
import com.alrirel.usermanager.model.UserInfo;
import com.app.base.AppInitManager;
import com.evdedex.AgoraManager;
import com.evdedex.business.p2p.video.view.P2PVideoChatActivity;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.SDKOptions;
import com.velvonix.messagecenter.bean.AgoraCallInfoData;
import com.wellanix.agora.call.CallType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class RtcCallTest {

    /**
     * The page is passed to the presenter twice, once for each of its constructor arguments.
     */
    private P2PVideoChatActivity call;
    private AgoraCallPresenter presenter;

    @Before
    public void answerAVideoCall() {
        UserInfo me = new UserInfo();
        me.setUserId("7");
        me.setYunxinAccid("me");
        UserSessionManager.getInstance(RuntimeEnvironment.getApplication()).saveUser(me);
        new AppInitManager().init(RuntimeEnvironment.getApplication());
        new AgoraManager().init(RuntimeEnvironment.getApplication());
        // the app's one engine starts out of any channel
        AgoraManager.getInstance().destroy();
        NIMClient.init(RuntimeEnvironment.getApplication(), null, new SDKOptions());
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("");
        AgoraCallInfoData info = new AgoraCallInfoData();
        info.setUser_id(9);
        info.setYunxin_accid("peer");
        info.setRoom_id("room");
        call = Robolectric.buildActivity(P2PVideoChatActivity.class, new Intent()).setup().get();
        presenter = new AgoraCallPresenter(call, call);
        // CallType.ACCEPT starts the session with the peer and room set in info above, as the side
        // taking the call.
        presenter.startCallSession(1, info, CallType.ACCEPT, 1, "");
    }

    @After
    public void endTheEngine() {
        AgoraManager.getInstance().destroy();
    }

    @Test
    public void theAcceptNoticeJoinsTheChannelAndTheEnginesAnswerConnectsTheCall() {
        presenter.showCallRewardText("room");
        // Right after the notice the call is not yet connected, because the connection only comes
        // once the queued main-looper work runs.
        assertFalse(presenter.isConnected());

        ShadowLooper.idleMainLooper();
        assertTrue(presenter.isConnected());
        assertTrue(presenter.callEngine.isInChannel());
    }

    @Test
    public void aSecondJoinRefusedByTheEngineLeavesTheCallInItsChannel() {
        presenter.showCallReward();
        // the accept notice comes before the engine answered: the call starts again, the engine refuses the join
        presenter.showCallRewardText("room");
        ShadowLooper.idleMainLooper();
        assertTrue(presenter.isConnected());
        assertTrue(presenter.callEngine.isInChannel());
    }
}
