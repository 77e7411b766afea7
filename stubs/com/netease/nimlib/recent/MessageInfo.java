// Stand-in for the NetEase IM SDK internals (not served): the message object behind IMMessage.
package com.netease.nimlib.recent;

import android.text.TextUtils;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.AttachStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.MsgThreadOption;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MessageInfo implements IMMessage {
    private long messageId;
    private String uuid;
    private long serverId;
    private String sessionId;
    private SessionTypeEnum sessionType = SessionTypeEnum.P2P;
    private String fromAccount;
    private String fromNick;
    private int fromClientType;
    private int msgType = MsgTypeEnum.text.getValue();
    private int subtype;
    private String content;
    private long time;
    private long sequence;
    private MsgStatusEnum status = MsgStatusEnum.sending;
    private MsgDirectionEnum direct = MsgDirectionEnum.Out;
    private MsgAttachment attachment;
    private String attachmentJson;
    private AttachStatusEnum attachStatus = AttachStatusEnum.def;
    private Map<String, Object> remoteExtension;
    private Map<String, Object> localExtension;
    private String pushContent;
    private String pushPayloadJson;
    private String memberPushJson;
    private String antiSpamJson;
    private String callbackExtension;
    private CustomMessageConfig config;
    private boolean clientAntiSpam;
    private boolean deleted;
    private boolean inBlackList;
    private boolean msgAck;
    private boolean sendAck;
    private int teamMsgAckCount;
    private int teamMsgUnAckCount;
    private long quickCommentUpdateTime;
    private MsgThreadOption threadOption;

    public long getMessageId() {
        return messageId;
    }

    public void setMessageId(long messageId) {
        this.messageId = messageId;
    }

    @Override
    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public long getServerId() {
        return serverId;
    }

    public void setServerId(long serverId) {
        this.serverId = serverId;
    }

    @Override
    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    @Override
    public SessionTypeEnum getSessionType() {
        return sessionType;
    }

    public void setSessionType(SessionTypeEnum sessionType) {
        this.sessionType = sessionType;
    }

    @Override
    public String getFromAccount() {
        return fromAccount;
    }

    public void setFromAccount(String fromAccount) {
        this.fromAccount = fromAccount;
    }

    @Override
    public String getFromNick() {
        return fromNick;
    }

    public void setFromNick(String fromNick) {
        this.fromNick = fromNick;
    }

    public int getFromClientType() {
        return fromClientType;
    }

    public void setFromClientType(int fromClientType) {
        this.fromClientType = fromClientType;
    }

    @Override
    public MsgTypeEnum getMsgType() {
        return MsgTypeEnum.typeOfValue(msgType);
    }

    public int getMsgTypeValue() {
        return msgType;
    }

    public void setMsgTypeValue(int msgType) {
        this.msgType = msgType;
    }

    public void setMsgType(MsgTypeEnum type) {
        this.msgType = type.getValue();
    }

    public int getSubtype() {
        return subtype;
    }

    public void setSubtype(int subtype) {
        this.subtype = subtype;
    }

    @Override
    public String getContent() {
        return content;
    }

    @Override
    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public long getSequence() {
        return sequence;
    }

    public void setSequence(long sequence) {
        this.sequence = sequence;
    }

    @Override
    public MsgStatusEnum getStatus() {
        return status;
    }

    @Override
    public void setStatus(MsgStatusEnum status) {
        this.status = status;
    }

    @Override
    public MsgDirectionEnum getDirect() {
        return direct;
    }

    @Override
    public void setDirect(MsgDirectionEnum direct) {
        this.direct = direct;
    }

    @Override
    public MsgAttachment getAttachment() {
        if (attachment == null && attachmentJson != null) {
            attachment = AttachmentParsers.getInstance().parseAttachment(msgType, attachmentJson);
        }
        return attachment;
    }

    @Override
    public void setAttachment(MsgAttachment attachment) {
        this.attachment = attachment;
        this.attachmentJson = null;
    }

    /** The attachment as JSON; for sending, local-only fields are left out. */
    public String getAttachmentJson(boolean send) {
        if (attachment != null) {
            return attachment.toJson(send);
        }
        return attachmentJson;
    }

    public void setAttachmentJson(String json) {
        this.attachmentJson = json;
    }

    @Override
    public String getAttachStr() {
        return getAttachStr(true);
    }

    public String getAttachStr(boolean send) {
        return getAttachmentJson(send);
    }

    @Override
    public AttachStatusEnum getAttachStatus() {
        return attachStatus;
    }

    @Override
    public void setAttachStatus(AttachStatusEnum attachStatus) {
        this.attachStatus = attachStatus;
    }

    @Override
    public Map<String, Object> getRemoteExtension() {
        return remoteExtension;
    }

    @Override
    public void setRemoteExtension(Map<String, Object> remoteExtension) {
        this.remoteExtension = remoteExtension;
    }

    public String getRemoteExtensionJson() {
        return mapToJson(remoteExtension);
    }

    public void setRemoteExtensionJson(String json) {
        this.remoteExtension = jsonToMap(json);
    }

    @Override
    public Map<String, Object> getLocalExtension() {
        return localExtension;
    }

    @Override
    public void setLocalExtension(Map<String, Object> localExtension) {
        this.localExtension = localExtension;
    }

    public String getLocalExtensionJson() {
        return mapToJson(localExtension);
    }

    public void setLocalExtensionJson(String json) {
        this.localExtension = jsonToMap(json);
    }

    public String getPushContent() {
        return pushContent;
    }

    public void setPushContent(String pushContent) {
        this.pushContent = pushContent;
    }

    public String getPushPayloadJson() {
        return pushPayloadJson;
    }

    public void setPushPayloadJson(String pushPayloadJson) {
        this.pushPayloadJson = pushPayloadJson;
    }

    public com.netease.nimlib.sdk.msg.model.MemberPushOption getMemberPushOption() {
        return com.netease.nimlib.sdk.msg.model.MemberPushOption.fromJson(memberPushJson);
    }

    public String getMemberPushJson() {
        return memberPushJson;
    }

    public void setMemberPushJson(String memberPushJson) {
        this.memberPushJson = memberPushJson;
    }

    public String getAntiSpamJson() {
        return antiSpamJson;
    }

    public void setAntiSpamJson(String antiSpamJson) {
        this.antiSpamJson = antiSpamJson;
    }

    public String getCallbackExtension() {
        return callbackExtension;
    }

    public void setCallbackExtension(String callbackExtension) {
        this.callbackExtension = callbackExtension;
    }

    @Override
    public CustomMessageConfig getConfig() {
        return config;
    }

    @Override
    public void setConfig(CustomMessageConfig config) {
        this.config = config;
    }

    public String getConfigJson() {
        if (config == null) {
            return null;
        }
        JSONObject json = new JSONObject();
        try {
            json.put("history", config.enableHistory);
            json.put("roaming", config.enableRoaming);
            json.put("selfSync", config.enableSelfSync);
            json.put("push", config.enablePush);
            json.put("pushNick", config.enablePushNick);
            json.put("unread", config.enableUnreadCount);
            json.put("route", config.enableRoute);
            json.put("persist", config.enablePersist);
        } catch (JSONException e) {
            return null;
        }
        return json.toString();
    }

    public void setConfigJson(String text) {
        if (TextUtils.isEmpty(text)) {
            config = null;
            return;
        }
        try {
            JSONObject json = new JSONObject(text);
            CustomMessageConfig c = new CustomMessageConfig();
            c.enableHistory = json.optBoolean("history", true);
            c.enableRoaming = json.optBoolean("roaming", true);
            c.enableSelfSync = json.optBoolean("selfSync", true);
            c.enablePush = json.optBoolean("push", true);
            c.enablePushNick = json.optBoolean("pushNick", true);
            c.enableUnreadCount = json.optBoolean("unread", true);
            c.enableRoute = json.optBoolean("route", true);
            c.enablePersist = json.optBoolean("persist", true);
            config = c;
        } catch (JSONException e) {
            config = null;
        }
    }

    @Override
    public boolean isClientAntiSpam() {
        return clientAntiSpam;
    }

    @Override
    public void setClientAntiSpam(boolean clientAntiSpam) {
        this.clientAntiSpam = clientAntiSpam;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public boolean isInBlackList() {
        return inBlackList;
    }

    public void setInBlackList(boolean inBlackList) {
        this.inBlackList = inBlackList;
    }

    public boolean needMsgAck() {
        return msgAck;
    }

    public void setMsgAck() {
        this.msgAck = true;
    }

    public boolean hasSendAck() {
        return sendAck;
    }

    public void markSendAck() {
        this.sendAck = true;
    }

    public int getTeamMsgAckCount() {
        return teamMsgAckCount;
    }

    public void setTeamMsgAckCount(int count) {
        this.teamMsgAckCount = count;
    }

    public int getTeamMsgUnAckCount() {
        return teamMsgUnAckCount;
    }

    public void setTeamMsgUnAckCount(int count) {
        this.teamMsgUnAckCount = count;
    }

    /** What identifies the message across devices (to: the other side, or this account for a received P2P message). */
    public com.netease.nimlib.sdk.msg.model.MessageKey getMessageKey() {
        String to = sessionType == SessionTypeEnum.P2P && sessionId != null && sessionId.equals(fromAccount)
                ? com.netease.nimlib.NimCore.getAccount() : sessionId;
        return new com.netease.nimlib.sdk.msg.model.MessageKey(sessionType, fromAccount, to, getTime(), serverId, uuid);
    }

    public long getQuickCommentUpdateTime() {
        return quickCommentUpdateTime;
    }

    public void setQuickCommentUpdateTime(long time) {
        this.quickCommentUpdateTime = time;
    }

    private com.netease.nimlib.sdk.msg.model.NIMAntiSpamOption antiSpamOption;
    private boolean sessionUpdate = true;
    private String yidunAntiCheating;

    public com.netease.nimlib.sdk.msg.model.NIMAntiSpamOption getNIMAntiSpamOption() {
        return antiSpamOption;
    }

    public void setNIMAntiSpamOption(com.netease.nimlib.sdk.msg.model.NIMAntiSpamOption option) {
        this.antiSpamOption = option;
    }

    /** Whether sending the message updates the session's last message. */
    public boolean isSessionUpdate() {
        return sessionUpdate;
    }

    public void setSessionUpdate(boolean sessionUpdate) {
        this.sessionUpdate = sessionUpdate;
    }

    public String getYidunAntiCheating() {
        return yidunAntiCheating;
    }

    public void setYidunAntiCheating(String value) {
        this.yidunAntiCheating = value;
    }

    public void setMsgType(int type) {
        setMsgTypeValue(type);
    }

    public MsgThreadOption getThreadOption() {
        return threadOption;
    }

    public void setThreadOption(MsgThreadOption threadOption) {
        this.threadOption = threadOption;
    }

    /** A message that answers no other message starts a thread of its own. */
    public boolean isThread() {
        return threadOption == null || threadOption.getReplyMsgIdClient() == null
                || threadOption.getReplyMsgIdClient().isEmpty();
    }

    /** A message that is neither deleted nor a draft. */
    public boolean isAvailable() {
        return !deleted && status != MsgStatusEnum.draft;
    }

    @Override
    public boolean isTheSame(IMMessage message) {
        return message != null && uuid != null && uuid.equals(message.getUuid());
    }

    static String mapToJson(Map<String, Object> map) {
        if (map == null || map.isEmpty()) {
            return null;
        }
        return new JSONObject(map).toString();
    }

    static Map<String, Object> jsonToMap(String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        try {
            return toMap(new JSONObject(text));
        } catch (JSONException e) {
            return null;
        }
    }

    private static Map<String, Object> toMap(JSONObject json) throws JSONException {
        Map<String, Object> map = new HashMap<>();
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            map.put(key, toValue(json.get(key)));
        }
        return map;
    }

    private static Object toValue(Object value) throws JSONException {
        if (value instanceof JSONObject) {
            return toMap((JSONObject) value);
        }
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                list.add(toValue(array.get(i)));
            }
            return list;
        }
        return value == JSONObject.NULL ? null : value;
    }
}
