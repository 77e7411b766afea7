/*
 * Robolectric tests of the crash SDK's setup and upload path. After CrashConfigManager.init, a
 * crash log written into the configured logs folder must fail to upload while offline and still be
 * on disk afterwards. checkFolderNames must reject a CustomInfo whose tag folder and log folder
 * have the same name.
 */
package com.uc.crashsdk;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.uc.crashsdk.export.CustomInfo;
import com.uc.crashsdk.export.VersionInfo;
import com.uc.crashsdk.util.SecureUploader;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CrashSdkTest {
    @Test
    public void crashLogUploadFailsOfflineAndKeepsTheLog() throws Exception {
        CustomInfo info = new CustomInfo();
        info.mAppId = "app";
        VersionInfo version = new VersionInfo();
        version.mVersion = "1.0";
        CrashConfigManager.init(info, version);

        File dir = new File(CrashConfigManager.getCrashLogsPath());
        // The folder is created here, so the log can be written whether or not init made it.
        dir.mkdirs();
        File log = new File(dir, "java_crash.log");
        try (FileOutputStream out = new FileOutputStream(log)) {
            out.write("java.lang.IllegalStateException".getBytes());
        }
        // uploadFileWithRetry reports failure with false, and the log file must survive that
        // failure.
        assertFalse(SecureUploader.uploadFileWithRetry(log, "java", CrashConfig.getUploadUrl()));
        assertTrue(log.exists());
    }

    @Test(expected = IllegalArgumentException.class)
    public void sameFolderForTagsAndLogsIsRefused() {
        CustomInfo info = new CustomInfo();
        // Copying the logs folder name makes the two names equal, whatever that name is.
        info.mTagFilesFolderName = info.mCrashLogsFolderName;
        CrashConfigManager.checkFolderNames(info);
    }
}
