/*
 * Writes a three-byte file on external storage as a downloaded package, then checks three install
 * routes of ApkUpdater. The first installs by version name, the second by checksum, and the third
 * directly, where the started install intent is examined.
 */
package com.welrevik.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;

/** Installing a downloaded update: through UpdateFileProvider, and never when a checksum can't be verified. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PayApkInstallTest {

    @Test
    public void installGoesThroughTheFileProviderAndAChecksumMismatchBlocksIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File apk = new File(android.os.Environment.getExternalStorageDirectory(), "update.apk");
        apk.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(apk)) {
            out.write(new byte[]{1, 2, 3});
        }
        // For a version name with no matching package, installExistingApk reports false.
        assertFalse(ApkUpdater.installExistingApk(app, "no-such-version"));

        ApkUpdater.installApkVerified(app, apk, "00000000000000000000000000000000");
        // With this expected checksum, verified install starts no activity.
        assertNull(Shadows.shadowOf(app).getNextStartedActivity());

        ApkUpdater.installApk(app, apk);
        Intent install = Shadows.shadowOf(app).getNextStartedActivity();
        assertNotNull(install);
        // The install intent carries a content URI whose authority is the app's package name, so
        // the file is offered through the provider rather than as a file path.
        assertEquals("content", install.getData().getScheme());
        assertEquals(app.getPackageName(), install.getData().getAuthority());
    }
}
