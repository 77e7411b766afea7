// Stand-in for the NetEase IM SDK internals (not served): how message notifications are grouped (one per session, or one for all).
package com.netease.nimlib.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.text.TextUtils;

import com.netease.nimlib.NimCore;
import com.netease.nimlib.recent.MessageInfo;
import com.netease.nimlib.sdk.NimStrings;

import java.util.Map;

public abstract class NotificationStyle {
    protected final Context context;

    protected NotificationStyle(Context context) {
        this.context = context;
    }

    public abstract CharSequence getContentText(MessageInfo messageInfo, String messageText,
                                                Map<String, MessageInfo> unReadSessions, boolean isScreenLocked);

    public abstract String buildTitle(MessageInfo latestMessageInfo, int unReadCount, Map<String, MessageInfo> unReadSessions,
                                      String title, boolean isScreenLocked);

    public abstract int getNotificationIdForSession(MessageInfo messageInfo);

    public abstract PendingIntent createContentIntent(Map<String, MessageInfo> messageInfos);

    public abstract void cancelAllSessionNotifications(NotificationManager notificationMgr);

    public abstract void setBadgeNumber(Notification notification, int unReadCount);

    protected NimStrings getStrings() {
        return NimCore.getStrings();
    }

    /** The text shown for a message: the prepared text, else the message's own content. */
    protected String getMessageText(MessageInfo messageInfo, String messageText) {
        return !TextUtils.isEmpty(messageText) ? messageText : messageInfo.getContent();
    }

    /** The app's name, shown when a title must not reveal the sender. */
    protected String getDefaultContent() {
        return String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
    }
}
