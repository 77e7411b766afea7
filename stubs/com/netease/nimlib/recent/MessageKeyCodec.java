// Stand-in for the NetEase IM SDK internals (not served): a message key as one text; a message from its numbered fields (the inverse of MessageCodec's field map).
package com.netease.nimlib.recent;

import com.netease.nimlib.NimCore;
import com.netease.nimlib.push.packet.property.SyncCommand;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.MessageKey;

import org.json.JSONException;
import org.json.JSONObject;

public final class MessageKeyCodec {
    static String encode(MessageKey key) {
        try {
            return new JSONObject()
                    .put("sessionType", key.getSessionType().getValue())
                    .put("from", key.getFromAccount())
                    .put("to", key.getToAccount())
                    .put("time", key.getTime())
                    .put("serverId", key.getServerId())
                    .put("uuid", key.getUuid())
                    .toString();
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * The message of a field map (0 session type, 1 session, 2 sender, 4 client type, 6 nick, 7 time, 8 type, 9 text,
     * 10 attachment, 11 uuid, 12 server id, 15/16 remote/local extension, 17 push text, 18-20 member push, 28 session
     * update, 39 deleted, 40 callback extension, 41 subtype, 42 anti-cheating); read marks it read, sent keeps it as sent.
     */
    public static MessageInfo fromCommand(SyncCommand c, boolean read, boolean sent) {
        MessageInfo m = new MessageInfo();
        m.setSessionType(SessionTypeEnum.typeOfValue(c.getInt(0)));
        m.setSessionId(c.getString(1));
        m.setFromAccount(c.getString(2));
        m.setFromClientType(c.getInt(4));
        m.setFromNick(c.getString(6));
        m.setTime(c.getLong(7));
        m.setMsgTypeValue(c.getInt(8));
        m.setContent(c.getString(9));
        m.setUuid(c.getString(11));
        m.setServerId(c.getLong(12));
        m.setAttachmentJson(c.getString(10));
        m.setRemoteExtensionJson(c.getString(15));
        m.setLocalExtensionJson(c.getString(16));
        m.setPushContent(c.getString(17));
        if (c.has(20)) {
            m.setMemberPushJson(memberPushJson(c));
        }
        m.setSessionUpdate(!c.has(28) || c.getInt(28) == 1);
        m.setDeleted(c.getInt(39) == 1);
        m.setCallbackExtension(c.getString(40));
        m.setSubtype(c.getInt(41));
        m.setYidunAntiCheating(c.getString(42));
        boolean mine = m.getFromAccount() != null && m.getFromAccount().equals(NimCore.getAccount());
        m.setDirect(mine ? MsgDirectionEnum.Out : MsgDirectionEnum.In);
        m.setStatus(sent || mine ? MsgStatusEnum.success : read ? MsgStatusEnum.read : MsgStatusEnum.unread);
        return m;
    }

    private static String memberPushJson(SyncCommand c) {
        com.netease.nimlib.sdk.msg.model.MemberPushOption option = new com.netease.nimlib.sdk.msg.model.MemberPushOption();
        option.setForcePush(c.getInt(20) == 1);
        option.setForcePushContent(c.getString(19));
        try {
            String list = c.getString(18);
            if (list != null && list.startsWith("[")) {
                org.json.JSONArray array = new org.json.JSONArray(list);
                java.util.List<String> accounts = new java.util.ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    accounts.add(array.getString(i));
                }
                option.setForcePushList(accounts);
            }
        } catch (JSONException ignored) {
        }
        return option.toJson();
    }
}
