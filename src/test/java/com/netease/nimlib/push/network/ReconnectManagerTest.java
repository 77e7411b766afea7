/*
 * A single Robolectric test: it builds a ReconnectManager whose callback never asks to retry and
 * reports the link as available through an IpcEvent. It then calls the private shouldRetryAt with
 * 47 through reflection and expects false.
 */
package com.netease.nimlib.push.network;

import static org.junit.Assert.assertFalse;

import android.app.Application;

import com.netease.nimlib.ipc.session.IpcEvent;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.SDKOptions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Method;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ReconnectManagerTest {

    /** In the foreground (the link available) the back-off keeps the foreground's threshold: no retry at 47. */
    @Test
    public void foregroundUsesTheForegroundBackOff() throws Exception {
        NIMClient.init(RuntimeEnvironment.getApplication(), null, new SDKOptions());
        ReconnectManager manager = new ReconnectManager(new ReconnectManager.ReconnectCallback() {
            @Override
            public boolean shouldRetry() {
                return false;
            }

            @Override
            public void onNetworkRefresh() {
            }
        });
        // Availability must be reported before the check, since it picks which back-off threshold
        // shouldRetryAt applies.
        manager.onAvailabilityChanged(new IpcEvent(true, true));
        // The method is private, so it is reached by reflection; a rename breaks the test at
        // getDeclaredMethod.
        Method shouldRetryAt = ReconnectManager.class.getDeclaredMethod("shouldRetryAt", int.class);
        shouldRetryAt.setAccessible(true);

        assertFalse((Boolean) shouldRetryAt.invoke(manager, 47));
    }
}
