/*
 * Robolectric tests of the one-to-one chat entry. Given an account extra,
 * P2PSessionPreviewActivity starts P2PMessageActivity and finishes; with no extra it only
 * finishes. openChat runs the full boot, which is the init manager, a saved user with an IM
 * account id, and the message center. It then builds the chat window from the intent the preview
 * started. The chat tests find input-panel buttons by their label and tap them: one expects the
 * gift panel to open, the other expects no activity to start for a peer whose cached profile
 * answers with null.
 */
package com.velvonix.messagecenter.business.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.alrirel.usermanager.UserSessionManager;
import com.alrirel.usermanager.model.UserInfo;
import com.app.base.AppInitManager;
import com.netease.nim.uikit.business.session.activity.P2PMessageActivity;
import com.netease.nimlib.login.service.UserServiceImpl;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.velvonix.messagecenter.MessageCenterAppLike;
import com.velvonix.messagecenter.R;
import com.velvonix.messagecenter.common.gift.send.SendRequestGiftDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MessageSessionTest {

    @Test
    public void aChatPreviewOpensTheChatWindowWhoseGiftActionOpensTheGiftPanel() {
        P2PMessageActivity window = openChat();
        // The button is found by its label text from the module's string resources, since it is
        // looked up across the whole decor view.
        findButton(window.getWindow().getDecorView(), window.getString(R.string.input_panel_receivegift)).performClick();
        // Running pending transactions adds the dialog fragment before it is looked up by its
        // simple class name tag.
        window.getSupportFragmentManager().executePendingTransactions();
        assertTrue(window.getSupportFragmentManager().findFragmentByTag(SendRequestGiftDialog.class.getSimpleName()) != null);
    }

    @Test
    public void aVideoCallToAPeerWhoseProfileHasNoExtrasStaysInTheChat() {
        P2PMessageActivity window = openChat();
        // the IM server sent the peer's profile without its extension
        NimUserInfo profile = (NimUserInfo) Proxy.newProxyInstance(NimUserInfo.class.getClassLoader(),
                new Class<?>[]{NimUserInfo.class}, (proxy, method, args) -> null);
        // The profile goes into UserServiceImpl's static CACHE under "peer". It is removed in
        // finally, so the shared cache is clean again even if the tap throws.
        Map<String, NimUserInfo> profiles = ReflectionHelpers.getStaticField(UserServiceImpl.class, "CACHE");
        profiles.put("peer", profile);
        try {
            findButton(window.getWindow().getDecorView(), window.getString(R.string.msgcenter_input_panel_video_call)).performClick();
        } finally {
            profiles.remove("peer");
        }
        // No intent may be recorded, meaning the window stayed in the chat rather than opening a
        // call screen.
        assertEquals(null, shadowOf(window).getNextStartedActivity());
    }

    private static P2PMessageActivity openChat() {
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

        // EXTRA_KEY_ACCOUNT names the peer to chat with.
        Intent intent = new Intent(app, P2PSessionPreviewActivity.class)
                .putExtra(P2PSessionPreviewActivity.EXTRA_KEY_ACCOUNT, "peer");
        Activity preview = Robolectric.buildActivity(P2PSessionPreviewActivity.class, intent).setup().get();

        // The chat intent may be started from the preview or from the application context, so both
        // records are checked.
        Intent chat = shadowOf(preview).getNextStartedActivity();
        if (chat == null) {
            chat = shadowOf(app).getNextStartedActivity();
        }
        assertEquals(P2PMessageActivity.class.getName(), chat.getComponent().getClassName());
        // The preview finishes itself once it has handed over to the chat.
        assertTrue(preview.isFinishing());

        // the chat window offers the actions that SessionHelper set up
        return Robolectric.buildActivity(P2PMessageActivity.class, chat).setup().get();
    }

    /**
     * A depth-first walk returns the first Button whose text equals the label, or null. A null
     * result makes the caller's performClick throw.
     */
    private static View findButton(View view, String text) {
        if (view instanceof Button && text.equals(((Button) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findButton(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void aChatPreviewWithoutAnAccountOnlyCloses() {
        // Built without an intent extra, so the preview has no account to open.
        Activity preview = Robolectric.buildActivity(P2PSessionPreviewActivity.class).setup().get();

        assertTrue(preview.isFinishing());
        assertEquals(null, shadowOf(preview).getNextStartedActivity());
    }
}
