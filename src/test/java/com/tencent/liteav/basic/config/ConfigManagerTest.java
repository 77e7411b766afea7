package com.tencent.liteav.basic.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ConfigManagerTest {
    @Test
    public void unreadableConfigFallsBackToDefaultsAndMatchesNoRule() {
        ConfigManager manager = ConfigManager.getInstance();
        manager.init(RuntimeEnvironment.getApplication());
        // the built-in config and the server config can't be read here: defaults stay in force
        assertEquals(2, manager.getVersion());
        assertEquals(0, manager.getEnabledFlag());
        assertEquals(-1, manager.getLongValue("player", "cache"));
        assertFalse(manager.matchesRule("SM-G9300 Robolectric"));
        assertEquals("", manager.getConfigJson());
    }
}
