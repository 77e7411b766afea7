/*
 * Follows app start from the launcher intent. LaunchActivity shows PrivacyDialog and starts
 * nothing until the terms are agreed, and it closes when the terms are refused or when other pages
 * are already open. LoginRouter, LoginNavigator and ConfigService send the user to home, login or
 * gender choice. Before each test, ActivityStack is cleared and the RxJava and RxAndroid
 * schedulers are switched to trampoline. The two @After methods reset those plugins and destroy
 * every launcher built through startLauncher.
 */
package com.fensafen.loginmodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;

import com.app.base.AppInitManager;
import com.fensafen.loginmodule.business.launch.LaunchActivity;
import com.fensafen.loginmodule.business.sexchoose.SexChooseActivity;
import com.fensafen.loginmodule.ui.login.LoginActivity;
import com.fensafen.loginmodule.util.PrivacyDialog;
import com.fensafen.loginmodule.util.ProtocolSpUtil;
import com.mkbb.bbkm.R;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.plugins.RxAndroidPlugins;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Start: the privacy gate of LaunchActivity and where the app goes next (LaunchPresenterImpl via LoginRouter). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoginLaunchFlowTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        new AppInitManager().init(app);
        // pages that earlier tests left open count toward LaunchActivity's "already running" rule
        for (Activity left : com.welletec.base.mvp.ActivityStack.getActivities()) {
            com.welletec.base.mvp.ActivityStack.remove(left);
        }
        // Trampoline runs scheduled work in place on the calling thread, so results are visible as
        // soon as a call returns; tearDown resets this so it does not carry over to other test
        // classes.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        RxJavaPlugins.setComputationSchedulerHandler(s -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    /**
     * Collects every launcher controller built here so destroyStarted can tear each one down after
     * the test.
     */
    private final java.util.List<org.robolectric.android.controller.ActivityController<?>> started = new java.util.ArrayList<>();

    private LaunchActivity startLauncher() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The manifest's launcher intent is used, so this assertion checks that LaunchActivity is
        // the start page before it is built from that same intent.
        assertEquals(LaunchActivity.class.getName(), launch.getComponent().getClassName());
        org.robolectric.android.controller.ActivityController<LaunchActivity> c = Robolectric.buildActivity(LaunchActivity.class, launch).setup();
        started.add(c);
        return c.get();
    }

    @After
    public void destroyStarted() {
        for (org.robolectric.android.controller.ActivityController<?> c : started) {
            // Destroying each launcher ends its lifecycle so it does not stay open into the next
            // test.
            c.destroy();
        }
    }

    private Intent nextStarted(Activity activity) {
        // Posted work runs first, so any start the launcher has queued is visible.
        ShadowLooper.idleMainLooper();
        return org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void firstStartIsGatedByThePrivacyDialog() {
        LaunchActivity activity = startLauncher();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PrivacyDialog);
        assertTrue(dialog.isShowing());
        // nothing goes on before the user agrees
        assertFalse(ProtocolSpUtil.isPrivacyAgreed(activity));
        // Null means no next page is started while the dialog waits.
        assertEquals(null, nextStarted(activity));
        // the agreement is what lets the next start skip the dialog
        ProtocolSpUtil.setPrivacyAgreed(activity);
        assertTrue(ProtocolSpUtil.isPrivacyAgreed(activity));
    }

    @Test
    public void refusingThePrivacyTermsClosesTheLauncher() {
        LaunchActivity activity = startLauncher();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // tv_cancel is the refuse button: clicking it finishes the launcher, and the agreement
        // flag stays unset.
        dialog.findViewById(R.id.tv_cancel).performClick();
        assertTrue(activity.isFinishing());
        assertFalse(ProtocolSpUtil.isPrivacyAgreed(activity));
    }

    @Test
    public void launcherClosesWhenTheAppAlreadyRuns() {
        // Three open pages in ActivityStack trigger the launcher's already-running check; setUp
        // emptied the stack, so only these three count.
        for (int i = 0; i < 3; i++) {
            com.welletec.base.mvp.ActivityStack.add(Robolectric.buildActivity(Activity.class).get());
        }
        // Clears earlier dialogs so the null check below sees only what this launcher shows.
        ShadowDialog.reset();
        LaunchActivity activity = startLauncher();
        assertTrue(activity.isFinishing());
        assertEquals(null, ShadowDialog.getLatestDialog());
    }

    @Test
    public void loginRouterTargets() {
        LaunchActivity activity = startLauncher();
        org.robolectric.shadows.ShadowActivity shadow = org.robolectric.Shadows.shadowOf(activity);
        LoginRouter.toHome(activity);
        Intent home = shadow.getNextStartedActivity();
        assertEquals("com.dralefen.MainActivity", home.getComponent().getClassName());
        // CLEAR_TASK makes home replace the whole task, so going back does not return to the
        // launcher.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);

        LoginNavigator.navigateToMain(activity);
        assertEquals("com.dralefen.MainActivity", shadow.getNextStartedActivity().getComponent().getClassName());

        // The avatar path is passed on as EXTRA_AVATAR_PATH; the nickname argument is not checked
        // here.
        ConfigService.openPerfectInfo(activity, "nick", "/a.png");
        Intent perfect = shadow.getNextStartedActivity();
        assertEquals(SexChooseActivity.class.getName(), perfect.getComponent().getClassName());
        assertEquals("/a.png", perfect.getStringExtra(SexChooseActivity.EXTRA_AVATAR_PATH));

        LoginRouter.toLogin(activity);
        assertEquals(LoginActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
    }
}
