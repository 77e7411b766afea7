/*
 * Checks AudioRecorder's constructors: an empty path, and the four-argument form given 3, are each
 * rejected with IllegalArgumentException, while valid arguments get as far as needing the
 * encoder's native library, so on a JVM host they end in UnsatisfiedLinkError.
 */
package com.netease.share.media;

import static org.junit.Assert.assertThrows;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NimAudioRecorderTest {

    @Test
    public void recorderChecksItsArgumentsThenNeedsItsNativeEncoder() {
        final Application app = RuntimeEnvironment.getApplication();
        assertThrows(IllegalArgumentException.class, () -> new AudioRecorder(app, "", 60));
        assertThrows(IllegalArgumentException.class, () -> new AudioRecorder(app, "/tmp/a.aac", 3, 60));
        // the encoder's native library is not on this host
        assertThrows(UnsatisfiedLinkError.class, () -> new AudioRecorder(app, app.getFilesDir() + "/a.aac", 60));
    }
}
