/*
 * Checks that the crash logger NIMClient.init installs takes the default handler's place and
 * passes a crash on to the handler set before it. The finally block restores the previous global
 * handler, so later tests in the same JVM are unaffected.
 */
package com.netease.nimlib.util;

import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import android.app.Application;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.SDKOptions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NimCrashReporterTest {

    /** The SDK's crash logger, installed at init, hands every crash on to the handler that was there before. */
    @Test
    public void crashesStillReachTheAppsHandler() {
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        final AtomicReference<Throwable> seen = new AtomicReference<>();
        Thread.UncaughtExceptionHandler app = (thread, e) -> seen.set(e);
        Thread.setDefaultUncaughtExceptionHandler(app);
        try {
            NIMClient.init(RuntimeEnvironment.getApplication(), null, new SDKOptions());
            assertNotSame("the SDK's logger is installed", app, Thread.getDefaultUncaughtExceptionHandler());
            RuntimeException crash = new RuntimeException("boom");

            // Calls the handler directly instead of throwing, so the test thread survives to
            // assert.
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);

            // The same instance must arrive, not a wrapped copy.
            assertSame(crash, seen.get());
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }
}
