// Stand-in for the NetEase IM SDK internals (not served): the SDK's notification builder, handed on to the platform's Notification.Builder on a channel.
package com.netease.nimlib.notification.support.builder;

import android.app.Notification;
import android.content.Context;

public class NotificationBuilder extends Notification.Builder {
    public NotificationBuilder(Context context, String channelId) {
        super(context, channelId);
    }
}
