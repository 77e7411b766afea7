package com.huawei.updatesdk.provider.info.source;

import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Without HMS Core on the device the update SDK finds no source of the installed version and says so.
 */
@RunWith(RobolectricTestRunner.class)
public class SourceSelectorTest {
    @Test
    public void noVersionSourceWithoutHmsCore() {
        assertFalse(SourceSelector.selectSource());
        assertFalse(SourceSelector.selectSource());
    }
}
