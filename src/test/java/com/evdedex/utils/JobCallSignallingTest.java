/*
 * Checks that an accepted voice call, when left for its game, sends exactly one custom IM
 * notification to the peer's P2P session. A Robolectric shadow replaces
 * MsgServiceImpl.sendCustomNotification and stores each notification in a shared list instead of
 * sending it. The test signs in, initialises the SDKs, opens P2PVoiceChatActivity through
 * startAccept and launches an AvCallPresenter as the accepting side. It then clears the list,
 * triggers the game and polls until something arrives.
 */
package com.evdedex.utils;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import com.alrirel.usermanager.UserSessionManager;
import com.alrirel.usermanager.model.UserInfo;
import com.app.base.AppInitManager;
import com.evdedex.AgoraManager;
import com.evdedex.agora.business.p2p.voice.view.P2PVoiceChatActivity;
import com.netease.nimlib.login.service.MsgServiceImpl;
import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.SDKOptions;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.velvonix.messagecenter.bean.AgoraCallInfoData;
import com.wellanix.agora.business.p2p.avcall.AvCallPresenter;
import com.wellanix.agora.call.CallType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = JobCallSignallingTest.SentNotifications.class)
public class JobCallSignallingTest {

    /** Keeps what the IM SDK is asked to send (there is no IM server to send it to). */
    @Implements(MsgServiceImpl.class)
    public static class SentNotifications {
        /**
         * The list is copy-on-write because the send may happen off the test thread while the test
         * polls it; it is static, so entries persist until cleared.
         */
        static final List<CustomNotification> SENT = new CopyOnWriteArrayList<>();

        @Implementation
        protected InvocationFuture<Void> sendCustomNotification(CustomNotification notification) {
            SENT.add(notification);
            // No future is returned, so this shadow reports neither success nor failure back to
            // the caller.
            return null;
        }
    }

    @Test
    public void leavingTheCallForItsGameTellsThePeerThroughAnImNotification() throws InterruptedException {
        UserInfo me = new UserInfo();
        me.setUserId("7");
        me.setYunxinAccid("me");
        UserSessionManager.getInstance(RuntimeEnvironment.getApplication()).saveUser(me);
        new AppInitManager().init(RuntimeEnvironment.getApplication());
        new AgoraManager().init(RuntimeEnvironment.getApplication());
        NIMClient.init(RuntimeEnvironment.getApplication(), null, new SDKOptions());
        // the user allowed the microphone (its name is a hidden string)
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("");
        AgoraCallInfoData info = new AgoraCallInfoData();
        info.setUser_id(9);
        info.setYunxin_accid("peer");
        info.setRoom_id("room");
        Activity preview = Robolectric.buildActivity(Activity.class).setup().get();
        // startAccept starts the call page from a plain activity; the captured intent then builds
        // the page with the same extras.
        P2PVoiceChatActivity.startAccept(preview, info);
        Intent started = Shadows.shadowOf(preview).getNextStartedActivity();
        P2PVoiceChatActivity call = Robolectric.buildActivity(P2PVoiceChatActivity.class, started).setup().get();
        AvCallPresenter presenter = new AvCallPresenter(call, call);
        presenter.launch(1, CallType.ACCEPT, 9, "peer", "room", "room");
        // The list is cleared after launch so that only notifications caused by showCallGame are
        // counted.
        SentNotifications.SENT.clear();

        presenter.showCallGame();
        // Polls up to 1000 times at 10 ms intervals, which is about ten seconds, and stops as soon
        // as the first notification is stored.
        for (int i = 0; i < 1000 && SentNotifications.SENT.isEmpty(); i++) {
            Thread.sleep(10);
        }

        // Exactly one send is expected, addressed to the account "peer" in a P2P session.
        assertEquals(1, SentNotifications.SENT.size());
        assertEquals("peer", SentNotifications.SENT.get(0).getSessionId());
        assertEquals(SessionTypeEnum.P2P, SentNotifications.SENT.get(0).getSessionType());
    }
}
