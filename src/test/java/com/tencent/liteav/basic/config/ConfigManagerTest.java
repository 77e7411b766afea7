/*
 * Robolectric test that ConfigManager.init wipes stored preferences it cannot read. After that,
 * every query gets its default answer: version 2, flag 0, long value -1, no rule match and an
 * empty config JSON.
 */
package com.tencent.liteav.basic.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ConfigManagerTest {
    @Test
    public void unreadableConfigIsClearedAndDefaultsMatchNoRule() {
        Context app = RuntimeEnvironment.getApplication();
        // the stored config's names are hidden strings: a stored value of the wrong type is unreadable
        SharedPreferences prefs = app.getSharedPreferences("", Context.MODE_PRIVATE);
        // commit writes synchronously, so the value is stored before init reads it.
        prefs.edit().putString("", "broken").commit();

        ConfigManager manager = ConfigManager.getInstance();
        manager.init(app);
        assertEquals(2, manager.getVersion());
        // The whole preferences file is expected to be empty afterwards, not only the unreadable
        // entry.
        assertTrue(prefs.getAll().isEmpty());
        assertEquals(0, manager.getEnabledFlag());
        assertEquals(-1, manager.getLongValue("player", "cache"));
        assertFalse(manager.matchesRule("SM-G9300 Robolectric"));
        assertEquals("", manager.getConfigJson());
    }
}
