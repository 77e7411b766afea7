/*
 * Sends a chat-room message, and first uploads its file attachment if that attachment has no URL
 * yet. sendMessage checks the session id, registers the uuid with TransferManager, then lets
 * tryUploadAttachment decide. If an upload starts, its success callback stores the URL and calls
 * sendMessageNow; otherwise sendMessageNow runs at once. sendMessageNow encodes the message into a
 * SyncCommand with numbered fields, attaches the caller's InvocationRequest and hands it to
 * ChatRoomManager as a ChatRoomSendTask. When an upload fails or is cancelled, the message is
 * marked failed, observers are notified and the uuid is removed from TransferManager.
 */
package com.netease.nimlib.chatroom;

import android.text.TextUtils;

import com.dralefen.StringDecoder;
import com.netease.nimlib.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.chatroom.request.ChatRoomPacket;
import com.netease.nimlib.chatroom.request.ChatRoomSendTask;
import com.netease.nimlib.invocation.InvocationRequest;
import com.netease.nimlib.util.log.NimLog;
import com.netease.nimlib.push.packet.property.SyncCommand;
import com.netease.nimlib.recent.MsgSender;
import com.netease.nimlib.recent.RecentSessionUtils;
import com.netease.nimlib.recent.TransferManager;
import com.netease.nimlib.report.RequestPriority;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessageExtension;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.AttachStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.NIMAntiSpamOption;
import com.netease.nimlib.upload.cache.UploadCacheManager;
import com.netease.nimlib.upload.file.cache.UploadCallback;

/**
 * 聊天室发送消息
 */
public class ChatRoomMessageSender extends MsgSender {

    /**
     * 发送消息
     */
    public static void sendMessage(final ChatRoomMessage message, final boolean msgResend, final InvocationRequest invocationRequest) {
        // A message without a session id is rejected with an exception before its uuid is
        // registered.
        if (TextUtils.isEmpty(message.getSessionId())) {
            NimLog.logTrace(StringDecoder.decode(""), StringDecoder.decode(""));
            throw new IllegalArgumentException(StringDecoder.decode(""));
        }

        // Registered before the upload decision, so the uuid is tracked while an upload runs; the
        // upload failure path removes it again.
        TransferManager.getInstance().add(message.getUuid());

        // 尝试上传附件
        if (!tryUploadAttachment(message, msgResend, invocationRequest)) {
            sendMessageNow(message, msgResend, invocationRequest);
        }
    }

    // 直接发送消息
    private static void sendMessageNow(ChatRoomMessage message, boolean msgResend, InvocationRequest invocationRequest) {
        SyncCommand packet = buildMessagePacket(message, msgResend);
        ChatRoomPacket chatRoomPacket = new ChatRoomPacket(packet);
        chatRoomPacket.setRequest(invocationRequest);
        dispatchPacket(chatRoomPacket, message.getSessionId());

    }

    // 检查附件是否可发送，或尝试上传附件
    private static boolean tryUploadAttachment(final ChatRoomMessage message, final boolean msgResend, final InvocationRequest invocationRequest) {
        MsgAttachment attachment = message.getAttachment();
        // Only a FileAttachment is uploaded, and only when its url is empty; a message with an
        // existing url, or with any other attachment, is sent directly.
        if (attachment != null && attachment instanceof FileAttachment) {
            final FileAttachment fileAttachment = (FileAttachment) attachment;
            if (!TextUtils.isEmpty(fileAttachment.getUrl())) {
                return false;
            }
            // The status becomes transferring before the extension and md5 are filled in and the
            // upload begins; returning true tells sendMessage not to send, because onSuccess will.
            message.setAttachStatus(AttachStatusEnum.transferring);
            if (TextUtils.isEmpty(fileAttachment.getExtension())) {
                fileAttachment.setExtension(getAttachmentExtension(fileAttachment));
            }
            if (TextUtils.isEmpty(fileAttachment.getMd5())) {
                MsgSender.prepareAttachment(message);
            }
            uploadAttachment(message, msgResend, invocationRequest);
            return true;
        }

        return false;
    }

    // 上传附件
    private static void uploadAttachment(final ChatRoomMessage message, final boolean msgResend, final InvocationRequest invocationRequest) {
        final FileAttachment fileAttachment = (FileAttachment) message.getAttachment();
        // The callbacks capture the message, the resend flag and the request, so the later send
        // carries the same InvocationRequest the caller passed in.
        UploadCacheManager.getInstance().upload(message.getSessionId(), fileAttachment, invocationRequest, new UploadCallback<InvocationRequest>() {
            @Override
            public void onProgress(InvocationRequest request, long uploaded, long total) {
                ChatRoomEventNotifier.notifyAttachmentProgress(message.getUuid(), uploaded, total);
            }

            @Override
            public void onSuccess(InvocationRequest request, String url) {
                // The url is set before sendMessageNow, so the attachment JSON placed in field 3
                // is built after the url is stored.
                fileAttachment.setUrl(url);
                message.setAttachment(fileAttachment);
                message.setAttachStatus(AttachStatusEnum.transferred);
                message.setStatus(MsgStatusEnum.success);
                sendMessageNow(message, msgResend, invocationRequest);
            }

            @Override
            public void onFail(InvocationRequest request, int code, String errorMsg) {
                message.setStatus(MsgStatusEnum.fail);
                message.setAttachStatus(AttachStatusEnum.fail);
                ChatRoomEventNotifier.notifyMessage(message);
                TransferManager.getInstance().remove(message.getUuid());
            }

            @Override
            public void onCancel(InvocationRequest request) {
                // A cancel takes exactly the failure path with code 400 and no message, so the
                // message ends up failed and is removed from TransferManager.
                onFail(request, 400, null); // 发送状态置为失败
            }
        });
    }

    // 构建消息包
    private static SyncCommand buildMessagePacket(ChatRoomMessage message, boolean msgResend) {
        // Field 1 holds the uuid and field 2 the type value. Field 3 holds the content for text
        // and tip messages and the attachment JSON for other types; it is written as an empty
        // string when that value is empty, so field 3 is always present. Field 4 is written only
        // when the remote extension is non-empty, and field 5 is set to 1 only for a resend.
        SyncCommand packet = new SyncCommand();
        packet.put(1, message.getUuid());
        packet.put(2, message.getMsgType().getValue());
        String contentOrJson;
        if (message.getMsgType() == MsgTypeEnum.text || message.getMsgType() == MsgTypeEnum.tip) {
            contentOrJson = message.getContent();
        } else {
            contentOrJson = message.getAttachmentJson(true);
        }
        if (!TextUtils.isEmpty(contentOrJson)) {
            packet.put(3, contentOrJson);
        } else {
            packet.put(3, "");
        }
        if (!TextUtils.isEmpty(message.getRemoteExtensionJson())) {
            packet.put(4, message.getRemoteExtensionJson());
        }

        if (msgResend) {
            packet.put(5, 1);
        }

        // The role time tag goes into field 6 only when it is non-negative; nick, avatar and the
        // extension map go into fields 7–9 only when they are set.
        ChatRoomMessageExtension chatRoomMessageExtension = message.getChatRoomMessageExtension();

        if (chatRoomMessageExtension != null) {
            if (chatRoomMessageExtension.getRoleInfoTimeTag() >= 0) {
                packet.put(6, chatRoomMessageExtension.getRoleInfoTimeTag());
            }
            if (!TextUtils.isEmpty(chatRoomMessageExtension.getSenderNick())) {
                packet.put(7, chatRoomMessageExtension.getSenderNick());
            }
            if (!TextUtils.isEmpty(chatRoomMessageExtension.getSenderAvatar())) {
                packet.put(8, chatRoomMessageExtension.getSenderAvatar());
            }
            if (chatRoomMessageExtension.getSenderExtension() != null) {
                packet.put(9, RecentSessionUtils.mapToJsonString(chatRoomMessageExtension.getSenderExtension()));
            }
        }

        // Field 16 is written as 0 only when anti-spam is disabled. Non-empty custom content sets
        // field 10 to 1 and puts the content in field 11, and a config id goes into field 14.
        // Example: enable=false with content "x" yields 16=0, 10=1 and 11="x".
        NIMAntiSpamOption antiSpamOption = message.getNIMAntiSpamOption();
        if (antiSpamOption != null) {
            NIMAntiSpamOption option = message.getNIMAntiSpamOption();
            if (!option.enable) {
                packet.put(16, 0);
            }
            if (!TextUtils.isEmpty(option.content)) {
                packet.put(10, 1);
                packet.put(11, antiSpamOption.content);
            }
            if (!TextUtils.isEmpty(antiSpamOption.antiSpamConfigId)) {
                packet.put(14, message.getNIMAntiSpamOption().antiSpamConfigId);
            }
        }

        // The remaining optional fields: 15 for high priority, 12 when the room config skips
        // history, 13 repeats the content for robot messages, 28 for a positive subtype, and 29
        // for the anti-cheating string.
        if (message.isHighPriority()) {
            packet.put(15, 1);
        }

        if (message.getChatRoomConfig() != null && message.getChatRoomConfig().skipHistory) {
            packet.put(12, 1);
        }

        if (message.getMsgType() == MsgTypeEnum.robot) {
            packet.put(13, message.getContent());
        }
        if (message.getSubtype() > 0) {
            packet.put(28, message.getSubtype());
        }
        if (!TextUtils.isEmpty(message.getYidunAntiCheating())) {
            packet.put(29, message.getYidunAntiCheating());
        }
        return packet;
    }

    // 将消息包包装为任务，等待发送
    private static void dispatchPacket(ChatRoomPacket packet, String sessionId) {
        // The packet is not written directly; it is queued through ChatRoomManager with default
        // priority, using the session id as the room.
        ChatRoomManager.getInstance().handleIncoming(new ChatRoomSendTask(sessionId, packet, RequestPriority.DEFAULT), sessionId);
    }

}
