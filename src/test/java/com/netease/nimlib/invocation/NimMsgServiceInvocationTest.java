/*
 * Drives MsgService, MsgServiceObserve and ChatRoomService through NIMClient.getService and checks
 * what reaches each RequestCallback or Observer. The cases are requests that time out on the link,
 * requests ended by answers of their serials, adding and removing an observer, an exception thrown
 * in a service, and local anti-spam with no word list. Every test starts from NIMClient.init.
 * Tests that log in set NimStatus back to UNLOGIN before asserting, because the status is shared
 * across tests. Outcomes land in AtomicReferences because callbacks come after the SDK's worker
 * thread answers.
 */
package com.netease.nimlib.invocation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.netease.nimlib.NimStatus;
import com.netease.nimlib.biz.response.ProtocolPacket;
import com.netease.nimlib.biz.task.PacketSender;
import com.netease.nimlib.concurrent.TaskExecutor;
import com.netease.nimlib.push.packet.PacketHeader;
import com.netease.nimlib.push.packet.pack.PacketBuilder;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.SDKOptions;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.LocalAntiSpamResult;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.nio.ByteBuffer;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NimMsgServiceInvocationTest {

    @Before
    public void setUp() {
        NIMClient.init(RuntimeEnvironment.getApplication(), null, new SDKOptions());
    }

    /** Runs the main looper until the SDK's worker thread has answered. */
    private static void awaitMain(AtomicReference<?> ref) throws InterruptedException {
        // Up to 1000 rounds of 10 ms give the worker about 10 s of real time. idle() runs queued
        // main-looper tasks without moving the clock, so no request timeout fires in this loop.
        for (int i = 0; i < 1000 && ref.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /**
     * Maps the three callbacks onto one value each: the string "success", the Integer failure
     * code, or the Throwable, so a test can tell which path ran with a single equals.
     */
    private static <T> RequestCallback<T> into(final AtomicReference<Object> outcome) {
        return new RequestCallback<T>() {
            @Override
            public void onSuccess(T param) {
                outcome.set("success");
            }

            @Override
            public void onFailed(int code) {
                outcome.set(code);
            }

            @Override
            public void onException(Throwable exception) {
                outcome.set(exception);
            }
        };
    }

    /** Logged in, a custom notification (and a voice-to-text request) goes to the request queue and out on the link; no answer comes (the link is down): the queue ends each with 408 after its 30 s. */
    @Test
    public void customNotificationGoesOverTheLinkAndEndsWithItsTimeout() throws Exception {
        NimStatus.setStatus(StatusCode.LOGINED);
        CustomNotification notification = new CustomNotification();
        notification.setSessionId("peer");
        notification.setContent("{}");
        final AtomicReference<Object> outcome = new AtomicReference<>();
        final AtomicReference<Object> text = new AtomicReference<>();

        NIMClient.getService(MsgService.class).sendCustomNotification(notification).setCallback(NimMsgServiceInvocationTest.<Void>into(outcome));
        NIMClient.getService(MsgService.class).transVoiceToText("url", "path", 1000L).setCallback(NimMsgServiceInvocationTest.<String>into(text));
        // Each round moves the clock 1 s and sleeps 50 ms, and the loop runs until both callbacks
        // have fired; each request waits 30 s, so about 30 rounds are needed and 200 leaves room.
        for (int i = 0; i < 200 && (outcome.get() == null || text.get() == null); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Thread.sleep(50);
        }
        // Resetting the status before the asserts means a failing assert cannot leave later tests
        // logged in.
        NimStatus.setStatus(StatusCode.UNLOGIN);

        assertEquals(408, outcome.get());
        assertEquals(408, text.get());
    }

    /** The server's answers (each request's serial, code 200), handed in by the link's packet dispatch, end the custom notification's call with success and give the voice-to-text call the text that its answer's body holds. */
    @Test
    public void requestsEndWithTheAnswersOfTheirSerials() throws Exception {
        NimStatus.setStatus(StatusCode.LOGINED);
        CustomNotification notification = new CustomNotification();
        notification.setSessionId("peer");
        notification.setContent("{}");
        final AtomicReference<Object> outcome = new AtomicReference<>();
        final AtomicReference<Object> text = new AtomicReference<>();
        // The notification takes this serial and the voice request the next one, so the order of
        // the two calls below must match the order of the answers.
        short serial = (short) (com.netease.nimlib.d.d_2.a(false) + 1);  // the serial the queue gives the next request

        NIMClient.getService(MsgService.class).sendCustomNotification(notification).setCallback(NimMsgServiceInvocationTest.<Void>into(outcome));
        NIMClient.getService(MsgService.class).transVoiceToText("https://nos.test/v1.aac", "/sdcard/v1.aac", 2300).setCallback(new RequestCallback<String>() {
            @Override
            public void onSuccess(String param) {
                text.set(String.valueOf(param));
            }

            @Override
            public void onFailed(int code) {
                text.set(code);
            }

            @Override
            public void onException(Throwable exception) {
                text.set(exception);
            }
        });
        // Each payload sent through this PacketSender reaches the waiting request whose serial it
        // carries.
        PacketSender link = new PacketSender(new TaskExecutor("link", TaskExecutor.singleThreadConfig), null);
        PacketHeader answer = new PacketHeader((byte) 7, (byte) 10);
        answer.setSerial(serial);
        // The answer code 200 is carried in the header's window field.
        answer.setWindow((short) 200);
        // The notification's answer has an empty body, since its call returns Void.
        link.send(new ProtocolPacket.Payload(answer, ByteBuffer.allocate(0)));
        PacketHeader voiceAnswer = new PacketHeader((byte) 7, (byte) 20);
        voiceAnswer.setSerial((short) (serial + 1));
        voiceAnswer.setWindow((short) 200);
        // The voice answer's body is a packed string, and the voice-to-text call hands that string
        // to onSuccess as its text.
        link.send(new ProtocolPacket.Payload(voiceAnswer, new PacketBuilder().addString("hello there").getBuffer()));
        // Both references are awaited because each callback may come on a separate turn of the
        // worker.
        awaitMain(outcome);
        awaitMain(text);
        NimStatus.setStatus(StatusCode.UNLOGIN);

        assertEquals("success", outcome.get());
        assertEquals("hello there", text.get());
    }

    @Test
    public void registeredObserverGetsEventsUntilUnregistered() throws Exception {
        final List<IMMessage> seen = new ArrayList<>();
        Observer<IMMessage> observer = new Observer<IMMessage>() {
            @Override
            public void onEvent(IMMessage message) {
                seen.add(message);
            }
        };
        MsgServiceObserve observe = NIMClient.getService(MsgServiceObserve.class);
        MsgService service = NIMClient.getService(MsgService.class);
        IMMessage tip = MessageBuilder.createTipMessage("peer", SessionTypeEnum.P2P);

        // true registers the observer; the later call with false removes it.
        observe.observeMsgStatus(observer, true);
        final AtomicReference<Object> saved = new AtomicReference<>();
        service.saveMessageToLocal(tip, true).setCallback(new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void param) {
                saved.set("ok");
            }

            @Override
            public void onFailed(int code) {
                saved.set(code);
            }

            @Override
            public void onException(Throwable exception) {
                saved.set(exception);
            }
        });
        awaitMain(saved);
        // The extra idle runs the observer's event, which may be posted to the main looper after
        // the save callback.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("ok", saved.get());
        // Saving the tip message with notify set gives exactly one status event, and it carries
        // the same message object.
        assertEquals(1, seen.size());
        assertSame(tip, seen.get(0));

        observe.observeMsgStatus(observer, false);
        // Clearing saved makes awaitMain wait for the second save instead of returning at once.
        saved.set(null);
        service.saveMessageToLocal(tip, true).setCallback(new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void param) {
                saved.set("ok");
            }

            // Failures leave saved empty, so a failed second save only runs awaitMain to its
            // limit; the seen count is the real check.
            @Override
            public void onFailed(int code) {
            }

            @Override
            public void onException(Throwable exception) {
            }
        });
        awaitMain(saved);
        shadowOf(Looper.getMainLooper()).idle();
        // Still one: once removed, the observer does not get the second save's event.
        assertEquals(1, seen.size());
    }

    @Test
    public void anExceptionInTheServiceReachesOnException() throws Exception {
        final AtomicReference<Object> outcome = new AtomicReference<>();

        // An empty room id makes the service throw IllegalArgumentException, and the invocation
        // passes it to onException rather than onFailed.
        NIMClient.getService(ChatRoomService.class).enterChatRoomEx(new EnterChatRoomData(""), 1)
                .setCallback(new RequestCallback<EnterChatRoomResultData>() {
                    @Override
                    public void onSuccess(EnterChatRoomResultData param) {
                        outcome.set("success");
                    }

                    @Override
                    public void onFailed(int code) {
                        outcome.set(code);
                    }

                    @Override
                    public void onException(Throwable exception) {
                        outcome.set(exception);
                    }
                });
        awaitMain(outcome);

        assertTrue(outcome.get() instanceof IllegalArgumentException);
    }

    @Test
    public void localAntiSpamPassesTextWhenNoWordListIsLoaded() {
        // With no word list loaded, checkLocalAntiSpam returns operator 0 and the text unchanged,
        // so the replacement "*" goes unused.
        LocalAntiSpamResult result = NIMClient.getService(MsgService.class).checkLocalAntiSpam("hello", "*");

        assertEquals(0, result.getOperator());
        assertEquals("hello", result.getContent());
    }
}
