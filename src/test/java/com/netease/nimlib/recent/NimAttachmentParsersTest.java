/*
 * A Robolectric test of AttachmentParsers.parseAttachment, which takes a message type value and an
 * attachment JSON string. It registers an app parser for custom messages through MsgService. It
 * then checks that custom, image, AV chat and tip types each reach the parser expected for them.
 */
package com.netease.nimlib.recent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.SDKOptions;
import com.netease.nimlib.sdk.avchat.constant.AVChatRecordState;
import com.netease.nimlib.sdk.avchat.model.AVChatAttachment;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NimAttachmentParsersTest {

    @Test
    public void eachMessageTypeGoesToItsParser() {
        NIMClient.init(RuntimeEnvironment.getApplication(), null, new SDKOptions());
        // A fixed attachment instance, so assertSame can prove the app parser's own result is
        // returned unchanged.
        final MsgAttachment custom = send -> "{}";
        NIMClient.getService(MsgService.class).registerCustomAttachmentParser(new MsgAttachmentParser() {
            @Override
            public MsgAttachment parse(String attach) {
                // Returns null unless the JSON mentions gift, which lets the test see what happens
                // when the app parser declines.
                return attach.contains("gift") ? custom : null;
            }
        });
        AttachmentParsers parsers = AttachmentParsers.getInstance();

        assertSame(custom, parsers.parseAttachment(MsgTypeEnum.custom.getValue(), "{\"gift\":1}"));
        assertNull("the app's parser declines, no plugin takes custom messages",
                parsers.parseAttachment(MsgTypeEnum.custom.getValue(), "{}"));

        // Width 3, read from the w key, shows the built-in image parser ran.
        MsgAttachment image = parsers.parseAttachment(MsgTypeEnum.image.getValue(), "{\"url\":\"u\",\"w\":3,\"h\":4}");
        assertTrue(image instanceof ImageAttachment);
        assertEquals(3, ((ImageAttachment) image).getWidth());

        // Status 2 is expected to map to the Missed record state.
        MsgAttachment call = parsers.parseAttachment(MsgTypeEnum.avchat.getValue(), "{\"type\":2,\"status\":2,\"duration\":0}");
        assertTrue("call records are parsed by the AV chat plugin", call instanceof AVChatAttachment);
        assertEquals(AVChatRecordState.Missed, ((AVChatAttachment) call).getState());

        // A tip message with empty JSON yields null.
        assertNull(parsers.parseAttachment(MsgTypeEnum.tip.getValue(), "{}"));
    }
}
