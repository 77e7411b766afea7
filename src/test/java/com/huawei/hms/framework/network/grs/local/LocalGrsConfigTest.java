package com.huawei.hms.framework.network.grs.local;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.huawei.hms.framework.network.grs.GrsBaseInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The local GRS configuration (service addresses per country group) is read from the app's assets;
 * its country-group list is accepted only when every group names its member countries.
 * The field names are hidden strings (all ""), so the JSON here uses "" as every key.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalGrsConfigTest {
    @Test
    public void countryGroupRules() {
        c config = new c(RuntimeEnvironment.getApplication());
        assertFalse(config.b());

        assertEquals(0, config.c("{\"\":{\"eu\":{\"\":[\"DE\",\"FR\"]}}}"));
        assertTrue(config.a(new GrsBaseInfo()));
        assertEquals(0, config.c("{\"\":{}}"));
        assertEquals(-1, config.c("{\"\":{\"eu\":{\"\":[]}}}"));
        assertEquals(-1, config.c("{\"x\":{}}"));
        assertEquals(-1, config.c("not json"));
        assertFalse(config.a(new GrsBaseInfo()));
    }
}
