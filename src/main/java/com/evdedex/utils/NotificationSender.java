/*
 * Sends a NIM custom notification to the single user accid. The content is a fastjson object
 * holding the type code, and sendNotificationWithData also nests the data string in an inner
 * object. Both methods deliver only to online users, with push and unread counting enabled, and
 * hand the notification to MsgService.
 */
package com.evdedex.utils;

import com.netease.nim.uikit.dict.CustomerNotificationMsgType;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.CustomNotificationConfig;

import com.dralefen.StringDecoder;
import com.alibaba.fastjson.JSONObject;

public class NotificationSender {
    public static void sendNotification(CustomerNotificationMsgType type, String accid) {
        CustomNotification notification = new CustomNotification();
        notification.setSessionId(accid);
        notification.setSessionType(SessionTypeEnum.P2P);
        // The receiver reads the kind of notification from type.getType(), stored under one key in
        // this object.
        JSONObject json = new JSONObject();
        json.put(StringDecoder.decode(""), type.getType());

        notification.setContent(json.toString());
        // Set to true, so a recipient who is offline when this is sent does not get the
        // notification later.
        notification.setSendToOnlineUserOnly(true);
        CustomNotificationConfig config = new CustomNotificationConfig();
        // Enables push and counts the notification toward the recipient's unread total.
        config.enablePush = true;
        config.enableUnreadCount = true;
        notification.setConfig(config);

        // 发送自定义通知
        NIMClient.getService(MsgService.class).sendCustomNotification(notification);
    }

    public static void sendNotificationWithData(CustomerNotificationMsgType type, String accid, String data) {
        CustomNotification notification = new CustomNotification();
        notification.setSessionId(accid);
        notification.setSessionType(SessionTypeEnum.P2P);
        JSONObject json1 = new JSONObject();
        json1.put(StringDecoder.decode(""), type.getType());

        // Data goes in its own inner object, which is stored in json1 under a separate key next to
        // the type code.
        JSONObject json2 = new JSONObject();
        json2.put(StringDecoder.decode(""), data);
        json1.put(StringDecoder.decode(""), json2);

        notification.setContent(json1.toString());
        notification.setSendToOnlineUserOnly(true);
        CustomNotificationConfig config = new CustomNotificationConfig();
        config.enablePush = true;
        config.enableUnreadCount = true;
        notification.setConfig(config);

        // 发送自定义通知
        NIMClient.getService(MsgService.class).sendCustomNotification(notification);
    }
}
