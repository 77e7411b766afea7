/*
 * Robolectric tests boot the message center the way the application does and check two paths.
 * First, a changed conversation handed to the recent-contact observer must reach a registered
 * chat-list listener as an IMChatMsgBean. Second, with no IM account saved, the message manager
 * must neither log in nor mark a login as wanted. Conversation supplies RecentContact values, and
 * only its id, content and unread count vary.
 */
package com.velvonix.messagecenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;

import com.app.base.AppInitManager;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.velvonix.messagecenter.bean.IMChatMsgBean;
import com.velvonix.messagecenter.im.IMMessageHelper;
import com.velvonix.messagecenter.msgreceive.interfaces.OnChatListChangeListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MessageCenterAppLikeTest {

    /**
     * Each test boots afresh and gets back the Robolectric application, which it uses for later
     * helper lookups.
     */
    private static Application bootstrap() {
        Application app = RuntimeEnvironment.getApplication();
        // as MiApplication does: the init manager first, then the message center
        new AppInitManager().init(app);
        MessageCenterAppLike appLike = new MessageCenterAppLike();
        appLike.initNIMClient(app);
        appLike.onCreate(app);
        return app;
    }

    @Test
    public void aNewConversationReachesTheChatListThroughTheRecentContactObserver() {
        Application app = bootstrap();
        // Every list passed to onDataChange is kept in case the observer calls back more than
        // once. Only the last list is read.
        final List<List<IMChatMsgBean>> changes = new ArrayList<>();
        IMMessageHelper.getInstance(app).getRecentContactObserver().addOnChatListChangeListener(new OnChatListChangeListener() {
            @Override
            public void onDataChange(List<IMChatMsgBean> chatList) {
                changes.add(chatList);
            }
        });

        // the IM SDK hands changed conversations to the observer that the helper registered
        IMMessageHelper.getInstance(app).getRecentContactObserver().onEvent(
                Collections.<RecentContact>singletonList(new Conversation("peer", "hi", 2)));

        IMChatMsgBean peer = null;
        // Scans the latest list for contact "peer". If that contact is missing, peer stays null
        // and the assertions below fail with a NullPointerException.
        for (IMChatMsgBean bean : changes.get(changes.size() - 1)) {
            if ("peer".equals(bean.getContactId())) {
                peer = bean;
            }
        }
        // The content "hi" comes from getContent, and the red count 2 comes from getUnreadCount.
        assertEquals("hi", peer.getChatContent());
        assertEquals(2, peer.getRedMsgNum());
    }

    @Test
    public void withoutAnImAccountNoLoginIsAttempted() {
        Application app = bootstrap();
        IIMMessageManager manager = MessageCenterAppLike.getInstance().getIMessageManager();

        // bootstrap saves no user here, so login returns false and getShouldLoginStatus stays
        // false.
        assertFalse(manager.login());
        assertFalse(manager.getShouldLoginStatus());
    }

    /** a conversation as the IM SDK reports it */
    private static class Conversation implements RecentContact {
        /**
         * These are the three values a test sets. Every other getter returns a constant, zero or
         * null.
         */
        private final String contactId;
        private final String content;
        private final int unread;

        Conversation(String contactId, String content, int unread) {
            this.contactId = contactId;
            this.content = content;
            this.unread = unread;
        }

        public String getContactId() { return contactId; }
        /**
         * getFromAccount returns the contact id, so the last message appears to come from the
         * peer.
         */
        public String getFromAccount() { return contactId; }
        public SessionTypeEnum getSessionType() { return SessionTypeEnum.P2P; }
        public int getUnreadCount() { return unread; }
        public String getRecentMessageId() { return null; }
        public MsgTypeEnum getMsgType() { return MsgTypeEnum.text; }
        public MsgStatusEnum getMsgStatus() { return MsgStatusEnum.unread; }
        public String getContent() { return content; }
        public long getTime() { return 0; }
        public MsgAttachment getAttachment() { return null; }
        public long getTag() { return 0; }
        /**
         * setTag and setExtension ignore their arguments, so nothing set on a Conversation is
         * kept.
         */
        public void setTag(long tag) { }
        public Map<String, Object> getExtension() { return null; }
        public void setExtension(Map<String, Object> extension) { }
    }
}
