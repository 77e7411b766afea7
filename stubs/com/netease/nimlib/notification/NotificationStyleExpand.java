// Stand-in for the NetEase IM SDK internals (not served): the EXPAND fold style: every message gets its own notification.
package com.netease.nimlib.notification;

import android.app.NotificationManager;
import android.content.Context;

import com.netease.nimlib.recent.MessageInfo;

import java.util.ArrayList;
import java.util.List;

class NotificationStyleExpand extends SessionNotifier {
    private final List<Integer> shown = new ArrayList<>();

    NotificationStyleExpand(Context context) {
        super(context);
    }

    @Override
    public int getNotificationIdForSession(MessageInfo messageInfo) {
        int id = NotificationIds.ids.nextId();
        shown.add(id);
        return id;
    }

    @Override
    public void cancelAllSessionNotifications(NotificationManager notificationMgr) {
        for (int id : shown) {
            notificationMgr.cancel(NotificationIds.ids.getTag(), id);
        }
        shown.clear();
    }
}
