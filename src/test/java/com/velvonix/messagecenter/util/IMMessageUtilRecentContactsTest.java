/*
 * Runs the IM client under a plain Application and saves one text message locally. It waits until
 * IMMessageUtil's recent-contact list picks the peer up, then checks the contact's content, its
 * unread count and its deletion. Each lookup rescans the list, so it sees the list's current
 * state.
 */
package com.velvonix.messagecenter.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.SDKOptions;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.velvonix.messagecenter.bean.IMChatMsgBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The recent contacts job: the chat list the app builds from the IM recent contacts, and deleting one. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class IMMessageUtilRecentContactsTest {

    /**
     * Linear scan that returns the first bean whose contact id matches, or null. contactId is the
     * receiver of equals, so a bean with a null id is skipped instead of throwing.
     */
    private static IMChatMsgBean find(String contactId) {
        for (IMChatMsgBean bean : IMMessageUtil.getRecentContactList()) {
            if (contactId.equals(bean.getContactId())) {
                return bean;
            }
        }
        return null;
    }

    /** A stored chat message makes its peer a recent contact with the last content; deleting the contact drops it. */
    @Test
    public void recentContactListsThePeerUntilItIsDeleted() throws InterruptedException {
        NIMClient.init(RuntimeEnvironment.getApplication(), null, new SDKOptions());
        // The message is only stored locally, not sent, and the assertions below show that this is
        // enough to list the peer.
        NIMClient.getService(MsgService.class).saveMessageToLocal(
                MessageBuilder.createTextMessage("recent-peer", SessionTypeEnum.P2P, "see you"), false);
        // The list fills asynchronously. The loop idles the main looper and sleeps 10 ms, for up
        // to 1000 rounds or about 10 seconds, until the peer appears.
        for (int i = 0; i < 1000 && find("recent-peer") == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        IMChatMsgBean bean = find("recent-peer");
        assertEquals("see you", bean.getChatContent());
        // The stored message adds nothing to the peer's unread count.
        assertEquals(0, IMMessageUtil.getRecentContactUnReadMsgCount("recent-peer"));

        // No looper idling follows, so the delete must take effect before the next line reads the
        // list.
        IMMessageUtil.deleteRecentContract("recent-peer");

        assertTrue(find("recent-peer") == null);
    }
}
