package com.netease.nimlib.quickcomment.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.netease.nimlib.invocation.InvocationRequest;
import com.netease.nimlib.login.handler.QuickCommentHandler;
import com.netease.nimlib.login.request.msg.QuickCommentAddResponse;
import com.netease.nimlib.login.request.msg.QuickCommentRemoveResponse;
import com.netease.nimlib.login.response.msg.QuickCommentAddPacket;
import com.netease.nimlib.login.response.msg.QuickCommentRemovePacket;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.SDKOptions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The answers to the app's quick-comment add/remove requests end the request's call. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NimQuickCommentAnswerTest {

    /** A refused remove answer ends its call with the server's code. */
    @Test
    public void refusedRemoveAnswerEndsTheCallWithItsCode() {
        NIMClient.init(RuntimeEnvironment.getApplication(), null, new SDKOptions());
        InvocationRequest call = new InvocationRequest();
        QuickCommentHandler.track(41, new QuickCommentRemoveResponse(null, 1L), call);

        new QuickCommentRequestHandler().handle(new QuickCommentRemovePacket((byte) 23, (byte) 2, 41, (short) 416, 0L));

        assertEquals(416, call.getCode());
    }

    /** An accepted add answer whose message is not kept here still ends its call as done (nothing to store). */
    @Test
    public void acceptedAddAnswerWithoutTheMessageEndsTheCallAsDone() {
        NIMClient.init(RuntimeEnvironment.getApplication(), null, new SDKOptions());
        InvocationRequest call = new InvocationRequest();
        QuickCommentHandler.track(42, new QuickCommentAddResponse(null, 2L, "ext"), call);

        new QuickCommentRequestHandler().handle(new QuickCommentAddPacket((byte) 23, (byte) 1, 42, (short) 200, 1000L));

        assertEquals(200, call.getCode());
        assertNull(call.getData());
    }
}
