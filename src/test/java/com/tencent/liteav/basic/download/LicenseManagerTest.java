/*
 * Robolectric test of the shared LicenseManager. After init is given the context and two strings,
 * checkLicense must return a non-zero code, both with a LicenseCallback and with a null callback.
 */
package com.tencent.liteav.basic.download;

import static org.junit.Assert.assertNotEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LicenseManagerTest {
    @Test
    public void refusesWithoutLicence() {
        Context context = RuntimeEnvironment.getApplication();
        LicenseManager manager = LicenseManager.getInstance();
        manager.init(context, "", "");
        LicenseCallback callback = new LicenseCallback();
        // Only zero would count as acceptance here.
        assertNotEquals(0, manager.checkLicense(callback, context));
        assertNotEquals(0, manager.checkLicense(null, context));
    }
}
