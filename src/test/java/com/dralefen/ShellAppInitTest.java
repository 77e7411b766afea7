/*
 * Builds a MiApplication by hand, attaches it to the Robolectric application's base context, and
 * runs onCreate, which is expected to throw a NullPointerException inside configureServers. One
 * test checks what was set up before that point: the instance, its EventBus registration, the
 * Router and two AppInitManager flags. The other test posts a LoginOutEvent and checks that
 * DateFlagStore then reports the marked first date as changed. Both tests unregister the
 * application from the default EventBus in finally.
 */
package com.dralefen;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.content.Context;

import com.alrirel.usermanager.event.LoginOutEvent;
import com.app.base.AppInitManager;
import com.dralefen.common.util.DateFlagStore;
import com.evmevio.router.Router;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** MiApplication.onCreate: what it sets up before its server config, whose asset name is hidden; logout. */
@RunWith(RobolectricTestRunner.class)
public class ShellAppInitTest {

    private static MiApplication create() {
        Application app = RuntimeEnvironment.getApplication();
        MiApplication application = new MiApplication();
        // Application.attach is not public, so it is called by reflection to give the new object a
        // base context before onCreate runs.
        ReflectionHelpers.callInstanceMethod(Application.class, application, "attach",
                ReflectionHelpers.ClassParameter.from(Context.class, app.getBaseContext()));
        return application;
    }

    @Test
    public void startSetsUpEventsRouterAndAppConfigThenStopsAtTheHiddenServerConfig() {
        MiApplication application = create();
        try {
            application.onCreate();
            fail("the server config asset has a hidden name and can't be read");
        } catch (NullPointerException expected) {
            // Only the top stack frame is checked, so a NullPointerException thrown from any other
            // method fails the test.
            assertTrue(expected.getStackTrace()[0].getMethodName().equals("configureServers"));
        }
        try {
            assertSame(application, MiApplication.getInstance());
            assertTrue(EventBus.getDefault().isRegistered(application));
            assertNotNull(Router.getInstance());
            assertTrue(AppInitManager.getInstance().isServerReady());
            assertTrue(AppInitManager.getInstance().isFeatureEnabled());
        } finally {
            // EventBus.getDefault() is shared by the whole process. An application left registered
            // would receive events posted by later tests.
            EventBus.getDefault().unregister(application);
        }
    }

    @Test
    public void logoutForgetsTodaysPopupDatesSoTheyShowAgain() {
        MiApplication application = create();
        try {
            application.onCreate();
        } catch (NullPointerException stoppedAtTheServerConfig) {
            // subscribed to events before it stopped
        }
        try {
            // Marking the date first makes the check report no change. So the later true can only
            // come from handling the logout event.
            DateFlagStore.markFirstDate(application);
            assertFalse(DateFlagStore.hasFirstDateChanged(application));
            // The logout event reaches the application through the EventBus registration made in
            // onCreate before it stopped.
            EventBus.getDefault().post(new LoginOutEvent());
            assertTrue(DateFlagStore.hasFirstDateChanged(application));
        } finally {
            EventBus.getDefault().unregister(application);
        }
    }
}
