package com.dralefen;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.content.Context;

import com.app.base.AppInitManager;
import com.evmevio.router.Router;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** MiApplication.onCreate: what it sets up before its server config, whose asset name is hidden. */
@RunWith(RobolectricTestRunner.class)
public class ShellAppInitTest {

    @Test
    public void startSetsUpEventsRouterAndAppConfigThenStopsAtTheHiddenServerConfig() {
        Application app = RuntimeEnvironment.getApplication();
        MiApplication application = new MiApplication();
        ReflectionHelpers.callInstanceMethod(Application.class, application, "attach",
                ReflectionHelpers.ClassParameter.from(Context.class, app.getBaseContext()));
        try {
            application.onCreate();
            fail("the server config asset has a hidden name and can't be read");
        } catch (NullPointerException expected) {
            assertTrue(expected.getStackTrace()[0].getMethodName().equals("configureServers"));
        }
        try {
            assertSame(application, MiApplication.getInstance());
            assertTrue(EventBus.getDefault().isRegistered(application));
            assertNotNull(Router.getInstance());
            assertTrue(AppInitManager.getInstance().isServerReady());
            assertTrue(AppInitManager.getInstance().isFeatureEnabled());
        } finally {
            EventBus.getDefault().unregister(application);
        }
    }
}
