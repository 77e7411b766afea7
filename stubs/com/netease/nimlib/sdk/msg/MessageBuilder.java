// Stand-in for the NetEase IM SDK public API (not served in a usable version): builds outgoing messages
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.NimCore;
import com.netease.nimlib.recent.MessageInfo;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.VideoAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.io.File;
import java.util.UUID;

public class MessageBuilder {

    public static IMMessage createTextMessage(String sessionId, SessionTypeEnum sessionType, String text) {
        MessageInfo msg = createEmptyMessage(sessionId, sessionType, MsgTypeEnum.text);
        msg.setContent(text);
        return msg;
    }

    public static IMMessage createImageMessage(String sessionId, SessionTypeEnum sessionType, File file, String displayName) {
        ImageAttachment attachment = new ImageAttachment();
        fillFile(attachment, file, displayName);
        android.graphics.BitmapFactory.Options bounds = new android.graphics.BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        android.graphics.BitmapFactory.decodeFile(file.getPath(), bounds);
        attachment.setWidth(bounds.outWidth);
        attachment.setHeight(bounds.outHeight);
        MessageInfo msg = createEmptyMessage(sessionId, sessionType, MsgTypeEnum.image);
        msg.setAttachment(attachment);
        return msg;
    }

    public static IMMessage createVideoMessage(String sessionId, SessionTypeEnum sessionType, File file, long duration,
                                               int width, int height, String displayName) {
        VideoAttachment attachment = new VideoAttachment();
        fillFile(attachment, file, displayName);
        attachment.setDuration(duration);
        attachment.setWidth(width);
        attachment.setHeight(height);
        MessageInfo msg = createEmptyMessage(sessionId, sessionType, MsgTypeEnum.video);
        msg.setAttachment(attachment);
        return msg;
    }

    public static IMMessage createCustomMessage(String sessionId, SessionTypeEnum sessionType, String content,
                                                MsgAttachment attachment) {
        MessageInfo msg = createEmptyMessage(sessionId, sessionType, MsgTypeEnum.custom);
        msg.setContent(content);
        msg.setAttachment(attachment);
        return msg;
    }

    public static IMMessage createTipMessage(String sessionId, SessionTypeEnum sessionType) {
        return createEmptyMessage(sessionId, sessionType, MsgTypeEnum.tip);
    }

    static MessageInfo createEmptyMessage(String sessionId, SessionTypeEnum sessionType, MsgTypeEnum type) {
        MessageInfo msg = new MessageInfo();
        msg.setUuid(UUID.randomUUID().toString().replace("-", ""));
        msg.setSessionId(sessionId);
        msg.setSessionType(sessionType);
        msg.setFromAccount(NimCore.getAccount());
        msg.setDirect(MsgDirectionEnum.Out);
        msg.setStatus(MsgStatusEnum.sending);
        msg.setTime(System.currentTimeMillis());
        msg.setMsgType(type);
        return msg;
    }

    private static void fillFile(FileAttachment attachment, File file, String displayName) {
        attachment.setPath(file.getPath());
        attachment.setSize(file.length());
        attachment.setDisplayName(displayName);
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        if (dot >= 0 && dot < name.length() - 1) {
            attachment.setExtension(name.substring(dot + 1));
        }
    }
}
