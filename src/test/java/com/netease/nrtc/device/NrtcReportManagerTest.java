/*
 * Checks that ReportManager.init fails through a class that cannot initialise. The error is an
 * ExceptionInInitializerError caused by an IllegalArgumentException, and the test fails if init
 * returns normally.
 */
package com.netease.nrtc.device;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NrtcReportManagerTest {

    @Test
    public void initStopsAtTheHiddenConfigKeyNames() {
        try {
            ReportManager.init(RuntimeEnvironment.getApplication(), "");
            fail("the device-config key names are hidden strings");
        } catch (ExceptionInInitializerError expected) {
            // ConfigKey refuses an empty name
            assertTrue(expected.getCause() instanceof IllegalArgumentException);
        }
    }
}
