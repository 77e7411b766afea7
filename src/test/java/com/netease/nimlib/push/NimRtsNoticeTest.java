/*
 * Robolectric tests of incoming real-time session traffic. Two hand an encoded session notice to
 * PushManager.forwardPacket and watch for an app broadcast, on a network marked trusted or not.
 * Because the link handles packets on its own thread, those tests poll the shadow application's
 * recorded broadcasts with a bounded wait. The third drives an RtsEventDispatcher subclass
 * directly with a CallInvite, stubbing its session lookup and signal dispatch and reading private
 * fields through reflection.
 */
package com.netease.nimlib.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import com.netease.nimlib.biz.response.ProtocolPacket;
import com.netease.nimlib.push.packet.PacketHeader;
import com.netease.nimlib.push.packet.pack.PacketBuilder;
import com.netease.nimlib.login.request.SessionIdStore;
import com.netease.nimlib.rts.RtsSessionInfo;
import com.netease.nimlib.rts.event.RtsEventDispatcher;
import com.netease.nimlib.rts.signal.CallInvite;
import com.netease.nimlib.rts.signal.packet.request.call.CallInviteRequest;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.SDKOptions;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.lang.reflect.Field;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NimRtsNoticeTest {

    /**
     * Set in setUp; activeNetwork and broadcasts use its services and its recorded broadcasts.
     */
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        NIMClient.init(app, null, new SDKOptions());
    }

    /** The network the notice comes over; capability 14 (trusted) lets the dispatcher take RTS sessions. */
    private void activeNetwork(boolean trusted) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        if (trusted) {
            shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_TRUSTED);
        } else {
            shadowOf(caps).removeCapability(NetworkCapabilities.NET_CAPABILITY_TRUSTED);
        }
        // Replaces the capabilities of whichever network the shadow reports as active, so the
        // dispatcher sees the chosen trust state.
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
    }

    /** An incoming session notice (service 11, command 3) as the link hands it in: session 77 from "peer", one data tunnel. */
    private static ProtocolPacket.Payload incomingSession() {
        // Session id 77 and account "peer" are the values the first test expects back in the
        // broadcast; the remaining fields are not checked.
        PacketBuilder body = new PacketBuilder()
                .writeLong(77L).addString("peer").writeLong(1000L)
                .writeInt(1).writeInt(2).writeInt(1).addString("5").writeInt(2).addString("2")
                .writeInt(1).addString("startTime").writeLong(1234L)
                .addBoolean(true).addString("").writeLong(1234L).addString("token")
                .writeInt(1).writeInt(4).addString("whiteboard");
        return new ProtocolPacket.Payload(new PacketHeader((byte) 11, (byte) 3), body.getBuffer());
    }

    /** The link's packets are handled on its own thread: wait for what it sends, or give up. */
    private List<Intent> broadcasts(int tries) throws InterruptedException {
        // Stops at the first recorded broadcast or after tries passes of 10 ms; the list it
        // returns may still be empty.
        for (int i = 0; i < tries && shadowOf(app).getBroadcastIntents().isEmpty(); i++) {
            Thread.sleep(10);
        }
        return shadowOf(app).getBroadcastIntents();
    }

    /** A notice of an incoming session that the link receives reaches the app as a broadcast that carries the session. */
    @Test
    public void anIncomingSessionIsBroadcastToTheApp() throws Exception {
        activeNetwork(true);

        PushManager.getInstance().forwardPacket(incomingSession());

        // Exactly one broadcast is expected; the second broadcasts(1000) call returns at once
        // because the list is already non-empty.
        assertEquals(1, broadcasts(1000).size());
        Intent intent = broadcasts(1000).get(0);
        assertTrue(intent.getAction().startsWith(app.getPackageName()));
        // The extra must hold an RtsSessionInfo that carries the notice's id and account.
        RtsSessionInfo info = (RtsSessionInfo) intent.getSerializableExtra("");
        assertEquals(77L, info.getSessionId());
        assertEquals("peer", info.getAccount());
    }

    /** On a network without capability 14 the session is refused, and the app hears nothing of it. */
    @Test
    public void aSessionOnAnUntrustedNetworkIsRefused() throws Exception {
        activeNetwork(false);

        PushManager.getInstance().forwardPacket(incomingSession());

        // Only about one second of waiting: an absence can't be awaited, so this bounds how long a
        // late broadcast could still be caught.
        assertTrue(broadcasts(100).isEmpty());
    }

    /** An incoming invite, while no other call is on, reaches the app with its timestamp and its start time apart. */
    @Test
    public void anIncomingInviteKeepsItsTimestamp() throws Exception {
        CallInvite invite = new CallInvite();
        setField(CallInvite.class, invite, "timestamp", 1000L);
        setField(CallInvite.class, invite, "startTime", 1234L);
        // One-element array, so the anonymous dispatcher can hand back what it dispatched.
        final Object[] dispatched = new Object[1];
        new RtsEventDispatcher() {
            @Override
            protected SessionIdStore findSession(com.netease.nimlib.login.packet.ProtocolPacket answer) {
                // The stub request reports not busy, the no-other-call case this test covers, with
                // service 11 and command 1.
                return new CallInviteRequest() {
                    @Override
                    public boolean isBusy() {
                        return false;
                    }

                    @Override
                    public byte getServiceId() {
                        return 11;
                    }

                    @Override
                    public byte getCommandId() {
                        return 1;
                    }

                    @Override
                    public PacketBuilder encode() {
                        return null;
                    }
                };
            }

            @Override
            protected void dispatchSignal(com.netease.nimlib.login.packet.ProtocolPacket answer, Object result) {
                // Captures the built session info instead of sending it on.
                dispatched[0] = result;
            }
        }.handlePacket(invite);

        RtsSessionInfo info = (RtsSessionInfo) dispatched[0];
        assertEquals(1000L, getField(info, "timestamp"));
        // The distinct values 1000 and 1234 show the two times are neither swapped nor copied from
        // one another.
        assertEquals(1234L, getField(info, "startTime"));
    }

    private static void setField(Class<?> type, Object target, String name, Object value) throws Exception {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        f.set(target, value);
    }

    private static Object getField(Object target, String name) throws Exception {
        // Looks only at fields declared on the object's runtime class, unlike setField, which
        // takes the declaring class; an inherited field would throw NoSuchFieldException.
        Field f = target.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(target);
    }
}
