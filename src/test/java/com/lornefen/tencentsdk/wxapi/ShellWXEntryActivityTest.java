/*
 * Registers a subscriber on EventBus's default bus for the login and bind events, then calls the
 * entry activity's onResp directly with built SendAuth responses. The test checks that an OK
 * response posts one login event carrying its code and finishes the activity. A cancelled response
 * posts nothing but still finishes the activity.
 */
package com.lornefen.tencentsdk.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alrirel.usermanager.event.WeChatBindEvent;
import com.alrirel.usermanager.event.WeChatLoginEvent;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShellWXEntryActivityTest {

    public static class Events {
        final List<Object> received = new ArrayList<>();

        @Subscribe
        public void onLogin(WeChatLoginEvent event) {
            received.add(event);
        }

        @Subscribe
        public void onBind(WeChatBindEvent event) {
            received.add(event);
        }
    }

    private final Events events = new Events();

    /**
     * Registering for each test and unregistering after it keeps the default bus from holding a
     * stale subscriber between tests; EventBus refuses to register the same subscriber twice.
     */
    @Before
    public void register() {
        EventBus.getDefault().register(events);
    }

    @After
    public void unregister() {
        EventBus.getDefault().unregister(events);
    }

    @Test
    public void grantedAuthPostsTheLoginCodeAndCancelPostsNothing() {
        WXEntryActivity activity = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        SendAuth.Resp granted = new SendAuth.Resp();
        granted.errCode = BaseResp.ErrCode.ERR_OK;
        granted.code = "auth-code";
        granted.state = "";
        // EventBus's default posting mode delivers on the calling thread, so the event is already
        // in the list when onResp returns.
        activity.onResp(granted);
        assertEquals(1, events.received.size());
        assertEquals("auth-code", ((WeChatLoginEvent) events.received.get(0)).code);
        assertTrue(activity.isFinishing());

        // A second activity is used because the first one is already finishing.
        WXEntryActivity other = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        SendAuth.Resp cancelled = new SendAuth.Resp();
        cancelled.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        cancelled.state = "";
        other.onResp(cancelled);
        // The count stays at one: the cancelled response posts neither event, yet the activity
        // still finishes.
        assertEquals(1, events.received.size());
        assertTrue(other.isFinishing());
    }
}
