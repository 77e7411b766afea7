// Stand-in for the NetEase IM SDK public API (not served in a usable version): a team notification carried as a message.
package com.netease.nimlib.sdk.msg.attachment;

import com.netease.nimlib.sdk.msg.constant.NotificationType;

import org.json.JSONObject;

public class NotificationAttachment implements MsgAttachment {
    private NotificationType type;
    private String data;

    public NotificationType getType() {
        return type;
    }

    public void setType(NotificationType type) {
        this.type = type;
    }

    public void parse(JSONObject json) {
        data = json == null ? null : json.toString();
    }

    @Override
    public String toJson(boolean send) {
        return data;
    }
}
