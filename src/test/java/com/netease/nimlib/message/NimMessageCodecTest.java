/*
 * Round-trips a text message through MessageCodec.serialize and parseMessage. It compares session,
 * sender, type, content, uuid, server id, time, remote extension and direction.
 */
package com.netease.nimlib.message;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.netease.nimlib.recent.MessageInfo;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.SDKOptions;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NimMessageCodecTest {

    /** A message written as its field map (the export format) reads back as the same message. */
    @Test
    public void messageSurvivesItsFieldMap() {
        NIMClient.init(RuntimeEnvironment.getApplication(), null, new SDKOptions());
        // The content holds escaped quote characters, so the round trip also checks that quotes
        // survive serialisation unchanged.
        MessageInfo sent = (MessageInfo) MessageBuilder.createTextMessage("bob", SessionTypeEnum.P2P, "hello \"there\"");
        sent.setFromAccount("carol");
        sent.setServerId(42L);
        sent.setRemoteExtensionJson("{\"k\":1}");

        MessageInfo read = MessageCodec.parseMessage(MessageCodec.serialize(sent));

        assertEquals("bob", read.getSessionId());
        assertEquals(SessionTypeEnum.P2P, read.getSessionType());
        assertEquals("carol", read.getFromAccount());
        assertEquals(MsgTypeEnum.text, read.getMsgType());
        assertEquals("hello \"there\"", read.getContent());
        assertEquals(sent.getUuid(), read.getUuid());
        assertEquals(42L, read.getServerId());
        assertEquals(sent.getTime(), read.getTime());
        // The extension JSON {"k":1} must come back parsed into a map, with k read as the integer
        // 1 and not as a string.
        assertEquals(1, read.getRemoteExtension().get("k"));
        // The parsed message is expected to be marked incoming, whatever direction the built
        // message had.
        assertEquals(MsgDirectionEnum.In, read.getDirect());
    }
}
