/*
 * Starts a call through the NIM client's AVChatService and records, in one AtomicReference,
 * whichever callback arrives: success, a failure code or an exception. It then expects failure
 * code 408.
 */
package com.netease.nimlib.avchat;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.SDKOptions;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.netease.nimlib.sdk.avchat.model.AVChatNotifyOption;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NimAvChatTest {

    /** A call goes through the service router to AVChatServiceImpl, which hands its request to the request queue; the link is down, no answer comes: the queue ends it with 408 after its 30 s. */
    @Test
    public void aCallRunsToItsRequestAndFailsAtTheLink() throws Exception {
        NIMClient.init(RuntimeEnvironment.getApplication(), null, new SDKOptions());
        // An AtomicReference carries the outcome because the callback may run on another thread
        // than the test.
        final AtomicReference<Object> outcome = new AtomicReference<>();

        NIMClient.getService(AVChatService.class).call("peer", AVChatType.AUDIO, new AVChatNotifyOption(), "tag")
                .setCallback(new RequestCallback<ChatRoomStateCache>() {
                    @Override
                    public void onSuccess(ChatRoomStateCache data) {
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
        // Each round moves the main looper's clock 1 s and then sleeps 50 ms of real time so the
        // SDK's threads can post their answer; 200 rounds reach well past the 30 s wait, and the
        // loop stops as soon as an outcome is set.
        for (int i = 0; i < 200 && outcome.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Thread.sleep(50);
        }

        // An Integer 408 means onFailed ran; a string or a throwable here would mean one of the
        // other callbacks ran.
        assertEquals(408, outcome.get());
    }
}
