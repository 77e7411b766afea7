/*
 * Tests LoginActivity's input checks. The code and login buttons toast a request to accept the
 * terms until the checkbox is ticked, and after that they ask for the phone fields. A
 * WeChatLoginEvent with no code, posted on EventBus, shows the login-failed message. Each check
 * clicks, drains the main looper, then reads the latest toast text.
 */
package com.fensafen.loginmodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.CheckBox;
import android.widget.EditText;

import com.app.base.AppInitManager;
import com.alrirel.usermanager.event.WeChatLoginEvent;
import com.fensafen.loginmodule.ui.login.LoginActivity;
import com.mkbb.bbkm.R;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Login page: every entry waits for the terms checkbox; the phone login needs a number (and a code). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoginActivityTest {

    @Before
    public void setUp() {
        new AppInitManager().init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void entriesWaitForTheTermsAndThePhoneNumber() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertNotNull(activity.findViewById(R.id.iv_wechat_login));
        assertNotNull(activity.findViewById(R.id.iv_qq_login));
        assertNotNull(activity.findViewById(R.id.tv_device_login));

        activity.findViewById(R.id.btn_send_code).performClick();
        ShadowLooper.idleMainLooper();
        // The terms are checked first: even with no number typed, the message is the agreement
        // request, not the phone one.
        assertEquals(activity.getString(R.string.login_please_agree), ShadowToast.getTextOfLatestToast());

        ((CheckBox) activity.findViewById(R.id.cb_login_agree)).setChecked(true);
        // With the terms accepted, the empty phone field is the next thing refused.
        activity.findViewById(R.id.btn_send_code).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(activity.getString(R.string.login_input_phone), ShadowToast.getTextOfLatestToast());

        ((EditText) activity.findViewById(R.id.et_phone)).setText("13800000000");
        activity.findViewById(R.id.btn_login).performClick();
        ShadowLooper.idleMainLooper();
        // no code typed: still asked for the phone login fields, nothing sent
        assertEquals(activity.getString(R.string.login_input_phone), ShadowToast.getTextOfLatestToast());
        // At least three toasts are expected, one for each click above.
        assertTrue(ShadowToast.shownToastCount() >= 3);
    }

    @Test
    public void weChatAnswerWithoutCodeIsALoginFailure() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // what WXEntryActivity posts when WeChat hands back no code
        EventBus.getDefault().post(new WeChatLoginEvent(null));
        // The subscriber's work is drained from the main looper before the toast is read.
        ShadowLooper.idleMainLooper();
        assertEquals(activity.getString(R.string.login_login_fail), ShadowToast.getTextOfLatestToast());
    }
}
