/*
 * Checks that CacheUploader.runPending carries out an upload passed in earlier through upload.
 * When the upload fails, an Android error log entry appears and the cached file stays in the
 * folder. The folder holds a three-byte nrtc.log, and a NosToken reaches the uploader serialised
 * inside UploadInfo. The test then polls Robolectric's ShadowLog for up to ten seconds until an
 * error entry shows up.
 */
package com.netease.nrtc.utility.cache;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.util.Log;

import com.netease.nrtc.engine.impl.UploadInfo;
import com.netease.yunxin.nos.sdk.NosFacade;
import com.netease.yunxin.nos.sdk.NosToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NrtcCacheUploaderTest {

    /**
     * Any ERROR entry counts, whatever its tag.
     */
    private static boolean errorLogged() {
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.type == Log.ERROR) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void pendingUploadRunsAndItsFailureIsLogged() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        NosFacade.init(app, "appkey");
        File dir = new File(app.getCacheDir(), "nrtc");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, "nrtc.log"))) {
            out.write(new byte[]{1, 2, 3});
        }
        NosToken token = new NosToken();
        token.setBucket("bucket");
        token.setObjectName("object");
        token.setToken("token");

        CacheUploader uploader = CacheUploader.create(dir.getPath());
        uploader.upload(new UploadInfo(7L, 1, NosToken.saveTokenToString(token), "extra"));
        // Cleared after upload and before runPending, so only errors logged from runPending onward
        // count.
        ShadowLog.clear();
        uploader.runPending();

        // Polls every 20 ms; if no error appears within ten seconds, the next assertion fails.
        long end = System.currentTimeMillis() + 10000;
        while (!errorLogged() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        // the merged file's name is a hidden string, so the NOS task is handed the cache folder itself: the upload
        // fails, the failure is logged and the cached logs stay
        assertTrue(errorLogged());
        assertTrue(new File(dir, "nrtc.log").exists());
    }
}
