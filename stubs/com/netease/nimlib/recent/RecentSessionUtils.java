// Stand-in for the NetEase IM SDK internals (not served): recent-session helpers (the key of a session: its type and id; the recent contact of a message being sent; logging).
package com.netease.nimlib.recent;

import com.netease.nimlib.util.log.NimLog;

import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;

import org.json.JSONArray;

import java.util.List;

public final class RecentSessionUtils {
    private RecentSessionUtils() {
    }

    /** The session's key: its type number, a separator and its id. */
    public static String prefixWithIndex(String sessionId, int sessionType) {
        return sessionType + "|" + sessionId;
    }

    /** The recent contact of a message that is being sent: its last message, failed until the send succeeds. */
    public static MessageRecord createFailedRecent(MessageInfo m) {
        MessageRecord record = new MessageRecord();
        record.setContactId(m.getSessionId());
        record.setSessionType(m.getSessionType());
        record.setFromAccount(m.getFromAccount());
        record.setRecentMessageId(m.getUuid());
        record.setContent(m.getContent());
        record.setTime(m.getTime());
        record.setMsgTypeValue(m.getMsgType().getValue());
        record.setAttachment(m.getAttachment());
        record.setMsgStatus(MsgStatusEnum.fail);
        return record;
    }

    /** A field map as a JSON object keyed by the field numbers. */
    public static String mapToJsonString(java.util.Map<?, ?> fields) {
        org.json.JSONObject json = new org.json.JSONObject();
        try {
            for (java.util.Map.Entry<?, ?> e : fields.entrySet()) {
                json.put(String.valueOf(e.getKey()), e.getValue());
            }
        } catch (org.json.JSONException ignored) {
        }
        return json.toString();
    }

    /** A JSON object as a map (null when the text is empty or no object). */
    public static java.util.Map<String, Object> parseJsonToMap(String json) {
        if (json == null || json.isEmpty()) {
            return null;
        }
        try {
            org.json.JSONObject object = new org.json.JSONObject(json);
            java.util.Map<String, Object> map = new java.util.HashMap<>();
            for (java.util.Iterator<String> it = object.keys(); it.hasNext(); ) {
                String key = it.next();
                map.put(key, object.get(key));
            }
            return map;
        } catch (org.json.JSONException e) {
            return null;
        }
    }

    public static String toJsonArrayString(List<String> values) {
        return new JSONArray(values).toString();
    }

    /** Logs the messages handed to the app's observers. */
    public static void logRecentMessages(List<MessageInfo> messages) {
        if (messages != null) {
            for (MessageInfo m : messages) {
                NimLog.logInfo("RecentSession", m.getUuid() + " " + prefixWithIndex(m.getSessionId(), m.getSessionType().getValue()));
            }
        }
    }
}
