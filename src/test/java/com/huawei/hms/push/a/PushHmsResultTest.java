package com.huawei.hms.push.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

import com.huawei.hms.common.internal.ResponseErrorCode;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import tasks.core.completion.source.TaskResultSource;

/**
 * The answer of HMS Core to a push call (token, notification switch) is handed on to the app's
 * push service: the client binds to it and sends the outcome as a message.
 */
@RunWith(RobolectricTestRunner.class)
public class PushHmsResultTest {
    @Test
    public void outcomeIsSentToTheAppsPushService() {
        Application app = RuntimeEnvironment.getApplication();
        List<Message> received = new ArrayList<>();
        Messenger service = new Messenger(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                received.add(Message.obtain(msg));
            }
        });
        Intent bind = new Intent("").setPackage(app.getPackageName());
        Shadows.shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName(app, "PushService"), service.getBinder());

        new c("push.notify", "{}", "t1", app.getPackageName(), "payload")
                .doExecute(new com.huawei.hms.push.utils.c(app), new ResponseErrorCode(), "", new TaskResultSource<>());
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, received.size());
        assertTrue(received.get(0).getData().containsKey(""));
    }
}
