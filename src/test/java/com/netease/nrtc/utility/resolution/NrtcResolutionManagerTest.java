/*
 * Checks how ResolutionManager turns network class, capture state and configured sizes into a
 * resolution range and change notifications. setUp fakes an active, connected Wi-Fi network and
 * acquires the instance with the application. It also registers a listener that logs each change
 * as networking/capturing/sizeChanged/groupId. tearDown releases the instance after every test to
 * balance that acquire.
 */
package com.netease.nrtc.utility.resolution;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.netease.nrtc.utility.network.NetworkInfoUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NrtcResolutionManagerTest {
    private final List<String> changes = new ArrayList<>();
    private ResolutionManager manager;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The Wi-Fi network is set before acquire, so the manager starts out on it.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        manager = ResolutionManager.getInstance();
        manager.acquire(app);
        manager.registerListener((networking, capturing, sizeChanged, groupId) ->
                changes.add(networking + "/" + capturing + "/" + sizeChanged + "/" + groupId), true);
    }

    @After
    public void tearDown() {
        manager.release();
    }

    @Test
    public void aPoorerNetworkStepsTheLevelDownAndClearingItStepsBackUp() {
        manager.setCapture(true, false);
        // Capture on with no network override gives value 2 on Wi-Fi.
        assertEquals(2, manager.getRange().value);

        // A mobile network caps high at 1 and lowers value to 1.
        manager.onNetworkChanged(NetworkInfoUtils.NETWORK_CLASS_MOBILE);
        assertEquals(1, manager.getRange().high);
        assertEquals(1, manager.getRange().value);

        // 0 clears the override: the wifi network lets the level step back up
        manager.onNetworkChanged(0);
        assertEquals(2, manager.getRange().value);
        // Three changes in order: the capture change from setCapture, then one networking change
        // for each network report.
        assertEquals("[false/true/false/-1, true/false/false/-1, true/false/false/-1]", changes.toString());
    }

    @Test
    public void aSizeChangeIsToldOnlyWhenTheSizeDiffers() {
        // Config and size both 640x480 for group 1: exactly one notification follows, with
        // sizeChanged true and group 1.
        manager.updateConfig(640, 480, 15, 1);
        manager.updateSize(640, 480, 1);

        assertEquals(480, manager.getSize(1).getHeight());
        assertEquals("[false/false/true/1]", changes.toString());
    }
}
