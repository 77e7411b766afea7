/*
 * Static helpers that publish chat-room events (status changes, kick-outs, message batches, single
 * messages and attachment upload progress) through EventPoster. Each event is posted under a key
 * made from ChatRoomServiceObserver's simple name plus a decoded suffix.
 */
package com.netease.nimlib.chatroom;

import com.dralefen.StringDecoder;
import com.netease.nimlib.invocation.EventPoster;
import com.netease.nimlib.recent.MessageInfo;
import com.netease.nimlib.sdk.chatroom.ChatRoomServiceObserver;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomKickOutEvent;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomStatusChangeData;
import com.netease.nimlib.sdk.msg.model.AttachmentProgress;

import java.util.List;

public class ChatRoomEventNotifier {
    /**
     * 通知登录状态变化
     */
    public static void notifyStatusChange(ChatRoomStatusChangeData data) {
        EventPoster.post(ChatRoomServiceObserver.class.getSimpleName() + StringDecoder.decode(""), data);
    }

    /**
     * 通知被踢出事件
     */
    public static void notifyKickOut(ChatRoomKickOutEvent event) {
        EventPoster.post(ChatRoomServiceObserver.class.getSimpleName() + StringDecoder.decode(""), event);
    }

    /**
     * 通知消息
     */
    public static void notifyMessages(List<MessageInfo> packets) {
        // The batch's uuids are logged before the same list object is posted to observers.
        ChatRoomPacketBuilder.logUuids(packets);
        EventPoster.post(ChatRoomServiceObserver.class.getSimpleName() + StringDecoder.decode(""), packets);
    }

    /**
     * 通知单条消息
     */
    public static void notifyMessage(MessageInfo chatRoomInnerData) {
        EventPoster.post(ChatRoomServiceObserver.class.getSimpleName() + StringDecoder.decode(""), chatRoomInnerData);
    }

    /**
     * 通知附件进度
     *
     * @param uuid        消息 uuid
     * @param transferred 已经传输的字节数
     * @param total       总的字节数
     */
    public static void notifyAttachmentProgress(String uuid, long transferred, long total) {
        // Progress is wrapped together with its message uuid so that a receiver can match it to a
        // message; the byte counts are passed through unchanged.
        AttachmentProgress progress = new AttachmentProgress(uuid, transferred, total);
        EventPoster.post(ChatRoomServiceObserver.class.getSimpleName() + StringDecoder.decode(""), progress);
    }
}
