package com.velvonix.messagecenter.msgreceive;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.app.base.AppInitManager;
import com.gartatia.tool.LogUtil;
import com.netease.nim.uikit.dict.CustomerNotificationMsgType;
import com.netease.nimlib.invocation.EventPoster;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.velvonix.messagecenter.MessageCenterAppLike;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class JobCustomNotificationTest {

    @Test
    public void callNoticeReachesTheRegisteredHandlerWhichDropsItForItsHiddenKeys() {
        Application app = RuntimeEnvironment.getApplication();
        // as MiApplication does (debug log on): the init manager, then the message center, which registers the handler
        new AppInitManager().init(app);
        LogUtil.initLogger(app, true);
        MessageCenterAppLike appLike = new MessageCenterAppLike();
        appLike.initNIMClient(app);
        appLike.onCreate(app);
        Robolectric.buildActivity(android.app.Activity.class).setup();

        // a call invitation from "peer", as the IM SDK hands it to the registered observers
        CustomNotification notice = new CustomNotification();
        notice.setSessionId("peer");
        notice.setContent("{\"\":" + CustomerNotificationMsgType.AVCHAT_INVITED_BY_API.getType() + "}");
        EventPoster.post(MsgServiceObserve.class.getSimpleName() + "observeCustomNotification", notice);
        ShadowLooper.idleMainLooper();

        // its type and its data share the one hidden key: reading the data fails, the handler logs that and drops it
        boolean logged = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            logged |= CustomNotificationReceiveObserver.class.getSimpleName().equals(item.msg);
        }
        assertTrue(logged);
        assertNull(Shadows.shadowOf(app).getNextStartedActivity());
    }
}
