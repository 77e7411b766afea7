/*
 * Checks that two fixed resource ids resolve to the expected entry names in the app's resource
 * table.
 */
package com.dralefen;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourceIdsTest {
    @Test
    public void firstCommitIdsResolveToTheirResources() {
        Application app = RuntimeEnvironment.getApplication();
        // The ids are literals tied to the generated resource table. If resources are added or
        // removed and ids shift, these lookups return other names and the test fails.
        assertEquals("din", app.getResources().getResourceEntryName(0x7f090001));
        assertEquals("video_super_player_view", app.getResources().getResourceEntryName(0x7f0d02e0));
    }
}
