package com.dralefen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.CheckBox;

import com.app.base.AppInitManager;
import com.fensafen.loginmodule.LoginRouter;
import com.fensafen.loginmodule.business.launch.LaunchActivity;
import com.fensafen.loginmodule.ui.login.LoginActivity;
import com.mkbb.bbkm.R;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The way in by touch from the launcher on a 360 x 740 dp phone: the privacy dialog, then the sign-in page. Each
 * control that the code uses there is shown, not 0 px, on the screen, and takes a touch at its centre. The walk
 * ends at sign-in: a signed-in start stops in MainActivity's tab colours (hidden strings, see README).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
public class StartWalkTest {

    @Test
    public void eachControlOnTheWayInIsOnTheScreenAndTakesATouch() {
        Application app = RuntimeEnvironment.getApplication();
        new AppInitManager().init(app);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        LaunchActivity launcher = Robolectric.buildActivity(LaunchActivity.class, launch).setup().get();

        Dialog privacy = ShadowDialog.getLatestDialog();
        reach(privacy.getWindow().getDecorView(), privacy.findViewById(R.id.tv_cancel));
        reach(privacy.getWindow().getDecorView(), privacy.findViewById(R.id.tv_agree));
        // a click on "agree" stops where the start stops (a Boolean and a String in the one hidden preference
        // slot, see README): the page that the launcher opens for a new user is opened as it opens it
        LoginRouter.toLogin(launcher);
        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());

        Activity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        View page = login.getWindow().getDecorView();
        for (int id : new int[]{R.id.et_phone, R.id.et_code, R.id.btn_send_code, R.id.btn_login, R.id.tv_device_login,
                R.id.iv_wechat_login, R.id.iv_qq_login, R.id.tv_userlogin_agreement, R.id.tv_userprivacy_agreement}) {
            reach(page, login.findViewById(id));
        }
        CheckBox agree = login.findViewById(R.id.cb_login_agree);
        touch(page, agree);
        assertTrue(agree.isChecked());
    }

    /** Presses the control's centre through its window and lets go again without a click. */
    private static void reach(View window, View control) {
        press(window, control);
        release(window, control, MotionEvent.ACTION_CANCEL);
    }

    /** A tap at the control's centre, as a finger gives it. */
    private static void touch(View window, View control) {
        press(window, control);
        release(window, control, MotionEvent.ACTION_UP);
        ShadowLooper.idleMainLooper();
    }

    private static void press(View window, View control) {
        String name = control.getResources().getResourceEntryName(control.getId());
        assertTrue(name + " is shown", control.isShown());
        assertTrue(name + " is 0 px", control.getWidth() > 0 && control.getHeight() > 0);
        int[] at = new int[2];
        control.getLocationOnScreen(at);
        DisplayMetrics screen = control.getResources().getDisplayMetrics();
        assertTrue(name + " is off the screen", at[0] >= 0 && at[1] >= 0
                && at[0] + control.getWidth() <= screen.widthPixels && at[1] + control.getHeight() <= screen.heightPixels);
        window.dispatchTouchEvent(event(window, control, MotionEvent.ACTION_DOWN));
        ShadowLooper.idleMainLooper(ViewConfiguration.getTapTimeout(), TimeUnit.MILLISECONDS);
        assertTrue(name + " is not reached by a touch", control.isPressed());
    }

    private static void release(View window, View control, int action) {
        window.dispatchTouchEvent(event(window, control, action));
    }

    private static MotionEvent event(View window, View control, int action) {
        int[] at = new int[2];
        control.getLocationInWindow(at);
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, action, at[0] + control.getWidth() / 2f, at[1] + control.getHeight() / 2f, 0);
    }
}
