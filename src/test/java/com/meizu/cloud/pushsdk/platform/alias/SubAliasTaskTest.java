package com.meizu.cloud.pushsdk.platform.alias;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.meizu.cloud.pushsdk.platform.api.PushApiClient;
import com.meizu.cloud.pushsdk.util.PushSwitchUtils;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Without the Meizu push service on the phone, an alias is set through the push server's API;
 * with no server to reach, the failure comes back to the app as the alias status and nothing is stored.
 */
@RunWith(RobolectricTestRunner.class)
public class SubAliasTaskTest {
    @Test
    public void aliasCallGoesToServerAndReportsFailureOffline() {
        Application app = RuntimeEnvironment.getApplication();
        SubAliasTask task = new SubAliasTask(app, "100", "key", "push-1", new PushApiClient(app), null);
        task.setAlias("me");
        task.setActionType(0);

        assertFalse(task.execute());

        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        Intent status = sent.get(sent.size() - 1);
        assertEquals("0", status.getStringExtra("code"));
        assertNotNull(status.getStringExtra("message"));
        assertEquals("", PushSwitchUtils.getAlias(app, app.getPackageName()));
    }
}
