/*
 * Checks that RegisterPush, given an empty device id, still returns a non-null result from
 * requestRegister and counts one retry.
 */
package com.meizu.cloud.pushsdk.platform.alias;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;

import com.meizu.cloud.pushsdk.platform.api.PushApiClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RegisterPushTest {
    @Test
    public void aRegisterWithoutADeviceIdIsTriedAgainLater() {
        Application app = RuntimeEnvironment.getApplication();
        // The anonymous subclass overrides getDeviceId so that the empty-id path runs whatever the
        // test device reports.
        RegisterPush task = new RegisterPush(app, "100", "key", new PushApiClient(app), null) {
            @Override
            protected String getDeviceId() {
                return "";
            }
        };

        assertNotNull(task.requestRegister());
        // retryCount is read straight from the task, and a single call must leave it at exactly 1.
        assertEquals(1, task.retryCount);
    }
}
