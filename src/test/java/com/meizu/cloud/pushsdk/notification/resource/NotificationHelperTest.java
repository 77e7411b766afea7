/*
 * Adds notification ids through NotificationHelper and reads them back through PushSwitchUtils, so
 * the writer and the reader must share one store keyed by package name.
 */
package com.meizu.cloud.pushsdk.notification.resource;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.meizu.cloud.pushsdk.util.PushSwitchUtils;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The Meizu push client keeps the ids of the notifications it showed per package, so it can take them away later.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationHelperTest {
    @Test
    public void shownNotificationIdsAreKeptPerPackage() {
        Context context = RuntimeEnvironment.getApplication();
        NotificationHelper.addNotificationId(context, "pkg.a", 7);
        NotificationHelper.addNotificationId(context, "pkg.a", 9);
        NotificationHelper.addNotificationId(context, "pkg.b", 3);
        // Removing 7 from pkg.a leaves only 9 there, while pkg.b keeps its 3, so a removal touches
        // only its own package.
        NotificationHelper.removeNotificationId(context, "pkg.a", 7);
        // The ids come back as a set of strings, so 9 is compared as "9".
        assertEquals(Collections.singleton("9"), PushSwitchUtils.getNotificationIds(context, "pkg.a"));
        assertEquals(Collections.singleton("3"), PushSwitchUtils.getNotificationIds(context, "pkg.b"));
    }
}
