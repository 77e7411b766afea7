package com.netease.nimlib.chatroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.netease.nimlib.NimStatus;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.SDKOptions;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomIndependentCallback;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NimChatRoomTest {

    @Before
    public void setUp() {
        NIMClient.init(RuntimeEnvironment.getApplication(), null, new SDKOptions());
    }

    @After
    public void tearDown() {
        NimStatus.setStatus(StatusCode.UNLOGIN);
    }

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

    /** Runs the main looper (and its clock) until the chat room's executor has answered. */
    private static void await(AtomicReference<?> ref) throws InterruptedException {
        for (int i = 0; i < 200 && ref.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(50);
        }
    }

    /** Without the IM login a room of the IM mode is not entered: ChatRoomManager answers 1000 and keeps the code. */
    @Test
    public void enteringWithoutTheImLoginFailsThroughChatRoomManager() throws Exception {
        AtomicReference<Object> outcome = new AtomicReference<>();

        NIMClient.getService(ChatRoomService.class).enterChatRoomEx(new EnterChatRoomData("room-1"), 1)
                .setCallback(NimChatRoomTest.<EnterChatRoomResultData>into(outcome));
        await(outcome);

        assertEquals(1000, outcome.get());
        assertEquals(1000, ChatRoomStateCache.getInstance().getResCode("room-1"));
    }

    /** An independent-mode room whose callback gives no link address: l answers its token with 1001, reported as the enter's code (no retry). */
    @Test
    public void independentEnterWithoutLinkAddressesFailsWith1001() throws Exception {
        AtomicReference<Object> outcome = new AtomicReference<>();
        EnterChatRoomData data = new EnterChatRoomData("room-3");
        data.setIndependentMode(new ChatRoomIndependentCallback() {
            @Override
            public List<String> getChatRoomLinkAddresses(String roomId, String account) {
                return null;
            }
        }, "guest", "token");

        NIMClient.getService(ChatRoomService.class).enterChatRoomEx(data, 1)
                .setCallback(NimChatRoomTest.<EnterChatRoomResultData>into(outcome));
        await(outcome);

        assertEquals(1001, outcome.get());
    }

    /** Logged in to IM, an enter asks the IM link for the room's token; the answer is waited for 30 s and, with no server, the enter ends with 408. */
    @Test
    public void imEnterWaitsForItsRoomTokenAndFailsWith408() throws Exception {
        NimStatus.setStatus(StatusCode.LOGINED);
        AtomicReference<Object> outcome = new AtomicReference<>();

        NIMClient.getService(ChatRoomService.class).enterChatRoomEx(new EnterChatRoomData("room-4"), 0)
                .setCallback(NimChatRoomTest.<EnterChatRoomResultData>into(outcome));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(29));
        Thread.sleep(50);
        assertNull(outcome.get());
        for (int i = 0; i < 100 && outcome.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Thread.sleep(100);
        }

        assertEquals(408, outcome.get());
    }

    /** A message to a room not entered is refused by ChatRoomManager with 415. */
    @Test
    public void sendingInARoomNotEnteredFails() throws Exception {
        AtomicReference<Object> outcome = new AtomicReference<>();

        NIMClient.getService(ChatRoomService.class)
                .sendMessage(ChatRoomMessageBuilder.createChatRoomTextMessage("room-2", "hi"), false)
                .setCallback(NimChatRoomTest.<Void>into(outcome));
        await(outcome);

        assertEquals(415, outcome.get());
    }

    /** A history request goes to ChatRoomManager like a message: the room is not entered, so its room link refuses it with 415. */
    @Test
    public void historyOfARoomNotEnteredFails() throws Exception {
        AtomicReference<Object> outcome = new AtomicReference<>();

        NIMClient.getService(ChatRoomService.class)
                .pullMessageHistoryExType("room-5", 0L, 10, QueryDirectionEnum.QUERY_OLD, new MsgTypeEnum[]{MsgTypeEnum.text})
                .setCallback(NimChatRoomTest.<List<ChatRoomMessage>>into(outcome));
        await(outcome);

        assertEquals(415, outcome.get());
    }
}
