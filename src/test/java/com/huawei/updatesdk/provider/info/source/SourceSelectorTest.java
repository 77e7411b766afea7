package com.huawei.updatesdk.provider.info.source;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Without HMS Core on the device the update SDK finds no source of the installed version and says so; the
 * device's feature list, filtered with nothing to ignore, keeps every feature.
 */
@RunWith(RobolectricTestRunner.class)
public class SourceSelectorTest {
    @Test
    public void noVersionSourceWithoutHmsCore() {
        assertFalse(SourceSelector.selectSource());
        assertFalse(SourceSelector.selectSource());
    }

    @Test
    public void emptyIgnoreListKeepsEveryFeature() {
        List<String> features = Arrays.asList("android.hardware.camera", "android.hardware.wifi");
        assertEquals(features, com.huawei.updatesdk.a.a.c.a.b.a(features, new String[0]));
    }
}
