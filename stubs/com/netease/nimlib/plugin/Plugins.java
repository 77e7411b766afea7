// Stand-in for the NetEase IM SDK internals (not served): the services that the SDK's plugins add (chat room, mix push, AV call).
package com.netease.nimlib.plugin;

import com.netease.nimlib.avchat.AVChatService;
import com.netease.nimlib.avchat.service.AVChatServiceImpl;
import com.netease.nimlib.login.service.ChatRoomServiceImpl;
import com.netease.nimlib.sdk.avchat.model.AVChatAttachment;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.mixpush.service.MixPushServiceImpl;
import com.netease.nimlib.sdk.mixpush.MixPushService;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;

import java.util.HashMap;
import java.util.Map;

public final class Plugins {
    private static final Plugins INSTANCE = new Plugins();

    private final Map<Class<?>, Class<?>> services = new HashMap<>();

    private Plugins() {
        services.put(ChatRoomService.class, ChatRoomServiceImpl.class);
        services.put(MixPushService.class, MixPushServiceImpl.class);
        services.put(AVChatService.class, AVChatServiceImpl.class);
    }

    public static Plugins getInstance() {
        return INSTANCE;
    }

    /** Parses the attachments of message types that a plugin owns (call records), else null. */
    public MsgAttachment parseAttachment(int type, String attach) {
        return type == MsgTypeEnum.avchat.getValue() ? new AVChatAttachment(attach) : null;
    }

    /** Service interface to implementation class. */
    public Map<Class<?>, Class<?>> getServiceMap() {
        return services;
    }
}
