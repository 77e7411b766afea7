// Stand-in for the NetEase IM SDK internals (not served): keeps the status bar poster of the configured fold style.
package com.netease.nimlib.notification;

import com.netease.nimlib.recent.MessageInfo;
import com.netease.nimlib.sdk.NotificationFoldStyle;

import java.util.Map;

class NotificationFoldManager {
    private NotificationPoster poster;

    private NotificationPoster poster() {
        if (poster == null) {
            poster = new NotificationPoster();
        }
        return poster;
    }

    void show(MessageInfo message, Map<String, MessageInfo> unreadSessions, String text, int unreadCount, boolean silent) {
        poster().showNotification(message, unreadSessions, text, unreadCount, silent);
    }

    void reset() {
        if (poster != null) {
            poster.clearNotifications();
        }
    }

    void setStyle(NotificationFoldStyle style) {
        poster().setFoldStyle(style);
    }
}
