/*
 * Gives each conversation its own status-bar notification, as the NotificationStyle variant that
 * does not fold sessions. sessionSlots maps a session key, built from type and id, to a pair
 * holding the notification id and the message count. getNotificationIdForSession allocates ids in
 * order of first sight and increments the count. buildTitle reads that count to add a number to
 * the title. createContentIntent uses the first message of the map and derives its request code
 * from the server id. cancelAllSessionNotifications cancels every slot and empties the map, so id
 * numbering starts again at 0.
 */
package com.netease.nimlib.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.dralefen.StringDecoder;
import com.netease.nimlib.recent.MessageInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

/**
 * 每个会话单独显示一条通知。
 */

public class SessionNotifier extends NotificationStyle {

    /**
     * 记录会话和通知信息的映射，int[0]为通知ID，int[1]为消息数量
     */
    private HashMap<String, int[]> sessionSlots = new HashMap<>();

    public SessionNotifier(Context context) {
        super(context);
    }

    /**
     * Request code derived from the server id cast to int and made positive, e.g. 42 gives 42; a
     * null message gives 0.
     */
    private int getNotificationId(MessageInfo messageInfo) {
        int id = 0;
        if(messageInfo != null) {
            id = Math.abs((int)messageInfo.getServerId());
        }
        return id;
    }

    private String getSessionKey(MessageInfo messageInfo) {
        // Type and id are both part of the key, so equal ids in different session types get
        // separate slots.
        return String.format(StringDecoder.decode(""), messageInfo.getSessionType(), messageInfo.getSessionId());
    }

    @Override
    public CharSequence getContentText(MessageInfo messageInfo, String messageText, Map<String, MessageInfo> unReadSessions, boolean isScreenLocked) {
        return isScreenLocked ? getStrings().status_bar_hidden_message_content : getMessageText(messageInfo, messageText);
    }

    @Override
    public String buildTitle(MessageInfo latestMessageInfo, int unReadCount, Map<String, MessageInfo> unReadSessions, String title, boolean isScreenLocked) {
        if (latestMessageInfo == null || isScreenLocked) {
            title = getDefaultContent();
        } else {
            String key = getSessionKey(latestMessageInfo);
            int[] info = sessionSlots.get(key);
            // A number is added only when the slot already holds at least one message, shown as
            // the stored count plus one, e.g. 2 is shown as 3.
            if (info != null && info[1] >= 1) {
                title = String.format(Locale.getDefault(), StringDecoder.decode(""), title, info[1] + 1);
            }
        }
        return title;
    }

    @Override
    public int getNotificationIdForSession(MessageInfo messageInfo) {
        int id;
        String key = getSessionKey(messageInfo);
        int[] info = sessionSlots.get(key);
        if(info != null) {
            // An existing slot keeps its id and only its count grows.
            info[1]++;
            id = info[0];
        } else {
            // A new id is the map size before insertion, so new sessions get 0, 1, 2 and so on
            // until the map is cleared.
            id  = sessionSlots.size();
            sessionSlots.put(key, new int[] {id, 1});
        }

        return id;
    }

    @Override
    public PendingIntent createContentIntent(Map<String, MessageInfo> messageInfos) {
        Intent intent = new Intent();
        intent.setComponent(NotificationController.getLaunchComponent());

        MessageInfo latestMessageInfo = null;
        if (messageInfos != null && messageInfos.size() > 0) {
            // Takes the first value in the map's iteration order, and only that single message is
            // passed as the extra.
            latestMessageInfo = (MessageInfo) messageInfos.values().toArray()[0];
            ArrayList<MessageInfo> messages = new ArrayList<>();
            messages.add(latestMessageInfo);
            intent.putExtra(StringDecoder.decode(""), messages);
        }

        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.setAction(StringDecoder.decode(""));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // FLAG_UPDATE_CURRENT refreshes the extras of a matching pending intent; with a null or
        // empty map, the request code is 0 and no extra is added.
        return PendingIntent.getActivity(context, getNotificationId(latestMessageInfo), intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    @Override
    public void cancelAllSessionNotifications(NotificationManager notificationMgr) {
        Iterator<int[]> iterator = sessionSlots.values().iterator();
        while (iterator.hasNext()) {
            // Removing through the iterator while looping avoids a ConcurrentModificationException
            // and leaves the map empty.
            notificationMgr.cancel(NotificationIds.ids.getTag(), iterator.next()[0]);
            iterator.remove();
        }
    }

    /**
     * This style sets no badge, so the unread count is ignored.
     */
    @Override
    public void setBadgeNumber(Notification notification, int unReadCount) {

    }
}
