/*
 * Checks that the receive observer raises the in-app notification flag only for an incoming unread
 * message. The test boots the message center, puts an activity on screen and clears the flag. It
 * then feeds the observer one outgoing message, followed by one incoming unread message, and reads
 * the static flag after each.
 */
package com.velvonix.messagecenter.msgreceive;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.app.base.AppInitManager;
import com.garlelix.userinfo.business.unreg.AccountUnRegDetailActivity;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.velvonix.messagecenter.MessageCenterAppLike;
import com.velvonix.messagecenter.im.IMMessageHelper;
import com.velvonix.messagecenter.msgreceive.view.notification.NotificationManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class MessageReceiveTest {

    @Test
    public void anIncomingUnreadMessageIsAnnouncedOnTheShownPageAndMyOwnIsNot() {
        Application app = RuntimeEnvironment.getApplication();
        new AppInitManager().init(app);
        MessageCenterAppLike messageCenter = new MessageCenterAppLike();
        // The IM client is set up before onCreate. The observer is then taken from IMMessageHelper
        // rather than built by the test.
        messageCenter.initNIMClient(app);
        messageCenter.onCreate(app);
        // Only gives the app a page on screen; the activity itself is never inspected.
        Robolectric.buildActivity(AccountUnRegDetailActivity.class).setup();
        // The flag is static, so it is cleared first; otherwise a value left from earlier could
        // pass the first check.
        NotificationManager.setCurrentIsShowNotification(false);
        MessageReceiveObserver observer = IMMessageHelper.getInstance(app).getMessageReceiveObserver();

        IMMessage mine = MessageBuilder.createTextMessage("peer", SessionTypeEnum.P2P, "hello");
        mine.setDirect(MsgDirectionEnum.Out);
        // An outgoing message must leave the flag false.
        observer.onEvent(Collections.singletonList(mine));
        assertFalse(NotificationManager.getCurrentIsShowNotification());

        IMMessage theirs = MessageBuilder.createTextMessage("peer", SessionTypeEnum.P2P, "hello");
        theirs.setDirect(MsgDirectionEnum.In);
        // The incoming direction together with the unread status is what the test expects to turn
        // the flag true.
        theirs.setStatus(MsgStatusEnum.unread);
        observer.onEvent(Collections.singletonList(theirs));
        assertTrue(NotificationManager.getCurrentIsShowNotification());
    }
}
