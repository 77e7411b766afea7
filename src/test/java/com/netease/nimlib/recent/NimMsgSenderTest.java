/*
 * Checks what happens to one outgoing text message after the client is initialised for an account.
 * The message ends with status fail, and its recipient appears among the recent contacts. The
 * send's callback gets onException with an IllegalStateException. Callbacks arrive through the
 * main looper, so awaitMain pumps that looper until the shared outcome reference is filled.
 */
package com.netease.nimlib.recent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.SDKOptions;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NimMsgSenderTest {

    /**
     * Polls at most 1000 times, idling the main looper and sleeping 10 ms each round, so it gives
     * up after about ten seconds plus the queued work's time. On timeout it returns quietly and
     * leaves the assertions to report the null outcome.
     */
    private static void awaitMain(AtomicReference<?> ref) throws InterruptedException {
        for (int i = 0; i < 1000 && ref.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /**
     * A text message is kept for the app's lists as failed and handed to MsgSender, which stores it in the account's
     * database first: that database's file name is a hidden string, so it can't open and the send ends in onException.
     */
    @Test
    public void textMessageIsKeptAndItsSendStopsAtTheAccountDatabase() throws Exception {
        NIMClient.init(RuntimeEnvironment.getApplication(), new LoginInfo("alice", "token"), new SDKOptions());
        // Runs the work init left queued on the main looper before the message is built and sent.
        shadowOf(Looper.getMainLooper()).idle();
        IMMessage message = MessageBuilder.createTextMessage("bob", SessionTypeEnum.P2P, "hello");
        // Holds whichever callback fired: the string "success", the Integer failure code or the
        // Throwable, so one instanceof check tells the three apart.
        final AtomicReference<Object> outcome = new AtomicReference<>();

        NIMClient.getService(MsgService.class).sendMessage(message, false).setCallback(new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void param) {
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

        // The outcome is the assertion message, so a failure shows the code or "success" instead
        // of a bare false.
        assertTrue(String.valueOf(outcome.get()), outcome.get() instanceof IllegalStateException);
        assertEquals(MsgStatusEnum.fail, message.getStatus());
        boolean listed = false;
        // The loop ORs over every contact, so the recipient may sit anywhere in the list.
        for (RecentContact contact : NIMClient.getService(MsgService.class).queryRecentContactsBlock()) {
            listed |= "bob".equals(contact.getContactId());
        }
        assertTrue(listed);
    }
}
