/*
 * Sends a connectivity broadcast to the application and waits for the SDK config to record the
 * current network type as NetworkUtil reports it.
 */
package com.efs.sdk.base.core.controller.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.efs.sdk.base.core.config.SdkConfig;
import com.efs.sdk.base.core.controller.ControllerCenter;
import com.efs.sdk.base.core.util.NetworkUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class NetworkChangeReceiverTest {
    @Test
    public void connectivityBroadcastRecordsNetworkType() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The SDK's global environment is pointed at the test application before the broadcast is
        // sent.
        ControllerCenter.getGlobalEnvStruct().mAppContext = app;
        SdkConfig config = SdkConfig.Holder.getInstance();
        // Clearing params first means any entry found later came from this broadcast.
        config.params.clear();

        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ShadowLooper.idleMainLooper();
        // The entry may be written off the main thread, so the test checks up to 500 times, 20 ms
        // apart, about 10 seconds in all, until params is no longer empty.
        for (int i = 0; i < 500 && config.params.isEmpty(); i++) {
            Thread.sleep(20);
        }
        assertTrue(config.params.containsKey(""));
        assertEquals(NetworkUtil.getNetworkType(app), config.params.get(""));
    }
}
