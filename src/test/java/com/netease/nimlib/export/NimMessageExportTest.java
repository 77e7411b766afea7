/*
 * Builds a MessageExportTask with no active network and checks that building it is enough to put
 * 415 on the InvocationRequest and cancel the task. NoProcessing passes through whatever it is
 * given, so the processor plays no part in how the export ends.
 */
package com.netease.nimlib.export;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;

import com.netease.nimlib.export.task.MessageExportTask;
import com.netease.nimlib.invocation.InvocationRequest;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.SDKOptions;
import com.netease.nimlib.sdk.migration.processor.IMsgExportProcessor;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NimMessageExportTest {

    /** An export asked for without a network ends at once: its call gets 415 and the task is over. */
    @Test
    public void anExportWithoutNetworkEndsWith415() {
        Application app = RuntimeEnvironment.getApplication();
        NIMClient.init(app, null, new SDKOptions());
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Clearing the active network info makes the connectivity check fail. It must happen
        // before the task is built, because the asserts follow construction with no start call.
        shadowOf(cm).setActiveNetworkInfo(null);
        InvocationRequest call = new InvocationRequest();

        // The empty map and the other arguments are only passed through; nothing else is called on
        // the task before the asserts.
        MessageExportTask task = new MessageExportTask(new NoProcessing(), call, new HashMap<String, Object>(), "alice", true);

        assertEquals(415, call.getCode());
        assertTrue(task.isCancelled());
    }

    /**
     * Each method returns its input unchanged and progressUpdate does nothing, so no processing
     * step can stop or alter the export.
     */
    private static class NoProcessing implements IMsgExportProcessor {
        @Override
        public ArrayList<IMMessage> filterMsg(ArrayList<IMMessage> messages) {
            return messages;
        }

        @Override
        public File zip(File file) {
            return file;
        }

        @Override
        public File encrypt(File file) {
            return file;
        }

        @Override
        public String secretKey() {
            return "";
        }

        @Override
        public void progressUpdate(int current, int total) {
        }
    }
}
