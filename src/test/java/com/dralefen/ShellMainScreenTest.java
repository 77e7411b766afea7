/*
 * Drives parts of the main screen under Robolectric: the redirect for a logged-out user, the
 * application keeping live news posted over EventBus, the recharge poller's scheduling on the main
 * looper, and how the home tab picks its sub-page from its config. Tests that open a route call
 * Router.init first. The two poller tests share the singleton poller and the main looper, so each
 * saves the user before starting the poller. The saved user's recharge flag decides whether
 * another poll stays scheduled.
 */
package com.dralefen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.alrirel.usermanager.UserSessionManager;
import com.alrirel.usermanager.model.AppTabItemBean;
import com.alrirel.usermanager.model.UserInfo;
import com.dralefen.common.util.RechargePoller;
import com.dralefen.main.business.home.HomeFragment;
import com.evmevio.router.Router;
import com.google.gson.Gson;
import com.mkbb.bbkm.R;
import com.velvonix.messagecenter.event.MyLivingInfo;
import com.welletec.base.mvp.ActivityStack;

import java.time.Duration;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/**
 * The main screen's jobs as far as they run here. MainActivity itself stops once logged in: its bottom tab
 * adapter parses its tab colours from hidden strings.
 */
@RunWith(RobolectricTestRunner.class)
public class ShellMainScreenTest {

    /**
     * Stores a signed-in user with the given recharge flag in the session manager; the poller
     * tests change this flag between looper steps to decide whether polling goes on.
     */
    private static void saveUser(boolean recharged) {
        UserInfo user = new UserInfo();
        user.setUserId("42");
        user.setAuthorization("token");
        user.setIsRecharge(recharged);
        UserSessionManager.getInstance(RuntimeEnvironment.getApplication()).saveUser(user);
    }

    @Test
    public void loggedOutUserIsSentToTheLoginRoute() {
        Router.init(RuntimeEnvironment.getApplication());
        UserSessionManager.getInstance(RuntimeEnvironment.getApplication()).clearUser();
        // setup() runs create, start and resume; with no saved user the activity is expected to
        // finish itself and start the next screen.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(main.isFinishing());
        // the login route's name is hidden: it is handed on as an empty link
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals("", next.getDataString());
    }

    @Test
    public void anchorLiveNewsIsKeptForTheMainScreenWhileItIsNotOpen() {
        // Clears the activity stack so that no main screen counts as open; only then is the posted
        // live info expected to be kept by the application.
        ActivityStack.finishAll();
        Application app = RuntimeEnvironment.getApplication();
        // A fresh MiApplication is attached to the runner's base context by calling
        // Application.attach reflectively, since it is a different instance from the runner's own
        // application and needs a base context for its context calls.
        MiApplication application = new MiApplication();
        ReflectionHelpers.callInstanceMethod(Application.class, application, "attach",
                ReflectionHelpers.ClassParameter.from(Context.class, app.getBaseContext()));
        try {
            application.onCreate();
        } catch (RuntimeException stopped) {
            // onCreate stops where the start stops (hidden config asset name); it has subscribed to events before
        }
        try {
            MyLivingInfo info = new Gson().fromJson("{msg:'is live',anchor:[{nickname:'anna',record_id:3}]}", MyLivingInfo.class);
            EventBus.getDefault().post(info);
            // The assertion needs MiApplication.getInstance() to be the instance created above,
            // and the stored info to be the very object that was posted.
            assertSame(info, MiApplication.getInstance().getLivingInfo());
        } finally {
            // Unregisters this extra application instance from the default bus even when the
            // assertion fails, so events posted by later tests do not reach it.
            EventBus.getDefault().unregister(application);
        }
    }

    @Test
    public void rechargePollerPollsEachSecondUntilTheUserHasRecharged() {
        saveUser(false);
        // The activity is only built, not set up, so none of its lifecycle runs; it serves as the
        // context handed to the poller.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).get();
        RechargePoller.getInstance().startPolling(main);
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // Two minutes of fake time with a user who has not recharged: a task must still be queued,
        // so polling has not stopped by itself.
        looper.idleFor(120, TimeUnit.SECONDS);
        // getNextScheduledTaskTime returns Duration.ZERO when the main looper has nothing queued,
        // so a non-zero value means another poll is pending.
        assertNotEquals(Duration.ZERO, looper.getNextScheduledTaskTime());

        // Once the saved user has recharged, one more second lets the next poll see it and
        // schedule nothing further.
        saveUser(true);
        looper.idleFor(1, TimeUnit.SECONDS);
        assertEquals(Duration.ZERO, looper.getNextScheduledTaskTime());
    }

    @Test
    public void rechargePollerPollsAgainWhenStartedAfterItEndedForANewMainScreen() {
        // The user has already recharged, so this first start ends after a single poll and leaves
        // the looper empty.
        saveUser(true);
        RechargePoller.getInstance().startPolling(Robolectric.buildActivity(MainActivity.class).get());
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        looper.idleFor(1, TimeUnit.SECONDS);
        assertEquals(Duration.ZERO, looper.getNextScheduledTaskTime());

        // The same singleton is started again for a new activity with a user who has not
        // recharged; a pending task after one second shows that an ended poller can start over.
        saveUser(false);
        RechargePoller.getInstance().startPolling(Robolectric.buildActivity(MainActivity.class).get());
        looper.idleFor(1, TimeUnit.SECONDS);
        assertNotEquals(Duration.ZERO, looper.getNextScheduledTaskTime());
    }

    @Test
    public void homeTabShowsTheSubPagesOfItsConfigAndOpensTheSelectedOne() {
        Router.init(RuntimeEnvironment.getApplication());
        // Gson accepts this lenient JSON with unquoted names and single quotes; the config lists
        // two sub-tabs and selects the second one by its type.
        AppTabItemBean home = new Gson().fromJson("{type:'home',select:'discover',tab_list:[{type:'makefriend'},{type:'discover'}]}",
                AppTabItemBean.class);
        HomeFragment fragment = new HomeFragment();
        Bundle args = new Bundle();
        // The tab config reaches the fragment as a Serializable argument under the fragment's own
        // key.
        args.putSerializable(HomeFragment.TAB_ARGUMENT_KEY, home);
        fragment.setArguments(args);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow adds the fragment synchronously, so its view exists for the lookup that
        // follows.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        ViewPager pages = fragment.getView().findViewById(R.id.view_pager);
        assertEquals(2, pages.getAdapter().getCount());
        // 'discover' is the second entry of tab_list, so the selected page index is 1.
        assertEquals(1, pages.getCurrentItem());
    }

    @Test
    public void homeTabWithASelectedTypeItDoesNotKnowOpensTheFirstPage() {
        Router.init(RuntimeEnvironment.getApplication());
        // 'nearby' matches neither entry in tab_list.
        AppTabItemBean home = new Gson().fromJson("{type:'home',select:'nearby',tab_list:[{type:'makefriend'},{type:'discover'}]}",
                AppTabItemBean.class);
        HomeFragment fragment = new HomeFragment();
        Bundle args = new Bundle();
        args.putSerializable(HomeFragment.TAB_ARGUMENT_KEY, home);
        fragment.setArguments(args);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        ViewPager pages = fragment.getView().findViewById(R.id.view_pager);
        assertEquals(2, pages.getAdapter().getCount());
        // With no matching type the pager stays on index 0, the first page.
        assertEquals(0, pages.getCurrentItem());
    }
}
