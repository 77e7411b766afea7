package com.velvonix.messagecenter.business.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.alrirel.usermanager.UserSessionManager;
import com.alrirel.usermanager.model.UserInfo;
import com.app.base.AppInitManager;
import com.netease.nim.uikit.business.session.activity.P2PMessageActivity;
import com.velvonix.messagecenter.MessageCenterAppLike;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MessageSessionTest {

    @Test
    public void aChatPreviewOpensTheChatWindowAndCloses() {
        Application app = RuntimeEnvironment.getApplication();
        new AppInitManager().init(app);
        UserInfo me = new UserInfo();
        me.setUserId("7");
        me.setAuthorization("token");
        me.setYunxinAccid("me");
        UserSessionManager.getInstance(app).saveUser(me);
        MessageCenterAppLike messageCenter = new MessageCenterAppLike();
        messageCenter.initNIMClient(app);
        messageCenter.onCreate(app);

        Intent intent = new Intent(app, P2PSessionPreviewActivity.class)
                .putExtra(P2PSessionPreviewActivity.EXTRA_KEY_ACCOUNT, "peer");
        Activity preview = Robolectric.buildActivity(P2PSessionPreviewActivity.class, intent).setup().get();

        Intent chat = shadowOf(preview).getNextStartedActivity();
        if (chat == null) {
            chat = shadowOf(app).getNextStartedActivity();
        }
        assertEquals(P2PMessageActivity.class.getName(), chat.getComponent().getClassName());
        assertTrue(preview.isFinishing());
    }

    @Test
    public void aChatPreviewWithoutAnAccountOnlyCloses() {
        Activity preview = Robolectric.buildActivity(P2PSessionPreviewActivity.class).setup().get();

        assertTrue(preview.isFinishing());
        assertEquals(null, shadowOf(preview).getNextStartedActivity());
    }
}
