package com.netease.nimlib.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.netease.nimlib.NimStatus;
import com.netease.nimlib.biz.request.OutgoingPacket;
import com.netease.nimlib.biz.response.ProtocolPacket;
import com.netease.nimlib.login.SyncUtils;
import com.netease.nimlib.login.sync.tag.SyncTag;
import com.netease.nimlib.push.net.NetClient;
import com.netease.nimlib.push.packet.PacketHeader;
import com.netease.nimlib.push.request.sync.SyncRequest;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.SDKOptions;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.auth.LoginInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/** Answers the link receives go through PushManager's packet dispatch to the login answer and sync handlers. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NimLoginAnswerTest {

    private static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 1000 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Logs in (the link can't connect: it ends NET_BROKEN), keeps a first time tag and watches the statuses. */
    private static List<StatusCode> loginAs(String account) throws Exception {
        NIMClient.init(RuntimeEnvironment.getApplication(), null, new SDKOptions());
        final List<StatusCode> statuses = new CopyOnWriteArrayList<>();
        NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(new Observer<StatusCode>() {
            @Override
            public void onEvent(StatusCode status) {
                statuses.add(status);
            }
        }, true);
        final AtomicBoolean ended = new AtomicBoolean();
        NIMClient.getService(AuthService.class).login(new LoginInfo(account, "token")).setCallback(new RequestCallback<LoginInfo>() {
            @Override
            public void onSuccess(LoginInfo param) {
                ended.set(true);
            }

            @Override
            public void onFailed(int code) {
                ended.set(true);
            }

            @Override
            public void onException(Throwable exception) {
                ended.set(true);
            }
        });
        await(ended::get);
        // an account that has synced before: the tests read the time tags on their own thread while the link's thread
        // saves them, and in one process the tags' MODE_MULTI_PROCESS preferences reload from disk on each read until
        // their file exists, which can drop a tag saved meanwhile
        SyncUtils.updateSyncTimetag(1L);
        return statuses;
    }

    private static ProtocolPacket.Payload answer(int service, int command, int code, ByteBuffer body) {
        PacketHeader header = new PacketHeader((byte) service, (byte) command);
        header.setWindow((short) code);
        return new ProtocolPacket.Payload(header, body);
    }

    /** A login answer's body: numbered properties (count, then tag and string value). */
    private static ByteBuffer properties(int tag, String value) {
        byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
        ByteBuffer body = ByteBuffer.allocate(64).order(ByteOrder.LITTLE_ENDIAN);
        body.putInt(1).putInt(tag).putShort((short) bytes.length).put(bytes);
        body.flip();
        return body;
    }

    /** A refused login answer (302) during the login makes the status PWD_ERROR, which stops auto login. */
    @Test
    public void refusedLoginAnswerSetsThePasswordError() throws Exception {
        final List<StatusCode> statuses = loginAs("carol");
        NimStatus.setStatus(StatusCode.LOGINING);

        PushManager.getInstance().forwardPacket(answer(2, 2, 302, ByteBuffer.allocate(0)));
        await(() -> statuses.contains(StatusCode.PWD_ERROR));

        assertTrue(statuses.toString(), statuses.contains(StatusCode.PWD_ERROR));
        assertEquals(StatusCode.PWD_ERROR, NIMClient.getStatus());
    }

    /**
     * An accepted login answer logs in and keeps the server time it carries (property 103) as the sync time tag. The tags'
     * hidden names all share one slot here, where the read-receipt tag saved right after (the current time) replaces a
     * smaller value: so the server time is a later one.
     */
    @Test
    public void acceptedLoginAnswerLogsInAndKeepsTheServerTime() throws Exception {
        final List<StatusCode> statuses = loginAs("dave");
        NimStatus.setStatus(StatusCode.LOGINING);

        PushManager.getInstance().forwardPacket(answer(2, 2, 200, properties(103, "4102444800000")));
        await(() -> statuses.contains(StatusCode.LOGINED) && SyncUtils.getSyncTimetag() != 1L);

        assertEquals(StatusCode.LOGINED, NIMClient.getStatus());
        assertEquals(4102444800000L, SyncUtils.getSyncTimetag());
    }

    /** The data-sync request sent after an accepted login carries the time tags kept before it, not the login's own times. */
    @Test
    public void syncRequestAfterLoginCarriesTheKeptTimeTags() throws Exception {
        loginAs("gina");
        SyncUtils.updateSyncTimetag(1234L);
        final List<SyncRequest> sent = new CopyOnWriteArrayList<>();
        NetClient link = new NetClient(null, null, null) {
            @Override
            public void send(OutgoingPacket packet) {
                if (packet.getRequest() instanceof SyncRequest) {
                    sent.add((SyncRequest) packet.getRequest());
                }
            }
        };
        Field field = PushManager.class.getDeclaredField("netClient");
        field.setAccessible(true);
        Object kept = field.get(PushManager.getInstance());
        field.set(PushManager.getInstance(), link);
        try {
            NimStatus.setStatus(StatusCode.LOGINING);
            PushManager.getInstance().forwardPacket(answer(2, 2, 200, properties(103, "5000")));
            await(() -> !sent.isEmpty());
        } finally {
            field.set(PushManager.getInstance(), kept);
        }

        assertEquals(1, sent.size());
        assertEquals(1234L, sent.get(0).getCommand().getLong(SyncTag.Timestamp.getTag()));
        assertEquals(1234L, sent.get(0).getCommand().getLong(SyncTag.ReadCursor.getTag()));
    }

    /** A login answer that comes when no login is under way is dropped. */
    @Test
    public void loginAnswerOutsideALoginIsIgnored() throws Exception {
        final List<StatusCode> statuses = loginAs("erin");
        assertEquals(StatusCode.NET_BROKEN, NIMClient.getStatus());

        PushManager.getInstance().forwardPacket(answer(2, 2, 302, ByteBuffer.allocate(0)));
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(StatusCode.NET_BROKEN, NIMClient.getStatus());
        assertTrue(statuses.toString(), !statuses.contains(StatusCode.PWD_ERROR));
    }

    /** The data-sync answer saves its server time only when it succeeded (a failed one before it left nothing). */
    @Test
    public void syncAnswerSavesItsTimeOnlyOnSuccess() throws Exception {
        loginAs("frank");
        PushManager.getInstance().ensureLogged();
        ByteBuffer failed = ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN).putLong(0, 9999L);
        ByteBuffer done = ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN).putLong(0, 777L);

        PushManager.getInstance().forwardPacket(answer(4, 4, 408, failed));
        PushManager.getInstance().forwardPacket(answer(4, 4, 200, done));
        await(() -> SyncUtils.getSyncTimetag() != 1L);

        assertEquals(777L, SyncUtils.getSyncTimetag());
    }
}
