/*
 * Runs one UploadTask on the test thread with a hand-built token and checks that the failure
 * arrives through its callback. NosFacade.init is called before the task is built, and the task
 * gets null as its first argument. The callback records the tag and code on failure, or a marker
 * string on success or cancel, so any other outcome changes the size or contents of failures.
 */
package com.netease.yunxin.nos.task;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.netease.yunxin.nos.sdk.NosFacade;
import com.netease.yunxin.nos.sdk.NosToken;
import com.netease.yunxin.nos.sdk.UploadCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NimUploadTaskTest {

    @Test
    public void uploadWithoutAnUploadAddressFailsThroughTheCallback() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        NosFacade.init(app, "appkey");
        // A four-byte file gives the task a real path to upload from.
        File file = new File(app.getFilesDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{1, 2, 3, 4});
        }
        final List<Object> failures = new ArrayList<>();
        UploadTask task = new UploadTask(null, file.getPath(), "tag-1", new UploadCallback() {
            @Override
            public void onProgress(Object tag, long current, long total) {
            }

            @Override
            public void onSuccess(Object tag, String objectName) {
                failures.add("success");
            }

            @Override
            public void onFailure(Object tag, int code, String message) {
                failures.add(tag);
                failures.add(code);
            }

            @Override
            public void onCanceled(Object tag) {
                failures.add("canceled");
            }
        });
        NosToken token = new NosToken();
        token.setBucket("bucket");
        token.setObjectName("object");
        token.setToken("token");
        // The token is assigned straight to the task's field before run(), with its bucket, object
        // name and token all set.
        task.token = token;

        // run() is called directly rather than on an executor, so the upload attempt and its
        // callback both finish before the asserts.
        task.run();

        // Exactly two entries means one failure call adding its tag and then its code; a success
        // or a cancel would have added a string instead.
        assertEquals(2, failures.size());
        assertEquals("tag-1", failures.get(0));
        // 10000: the upload SDK has no host to send to
        assertEquals(10000, failures.get(1));
    }
}
