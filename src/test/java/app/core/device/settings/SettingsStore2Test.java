package app.core.device.settings;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The system settings store gives back a written value, and the caller's default for a key never written. */
@RunWith(RobolectricTestRunner.class)
public class SettingsStore2Test {
    @Test
    public void keyNeverWrittenGivesTheDefault() {
        SettingsStore2 store = new SettingsStore2();
        store.init(RuntimeEnvironment.getApplication());
        store.put("push.written", "value");
        assertEquals("value", store.get("push.written", "default"));
        assertEquals("default", store.get("push.never.written", "default"));
    }
}
