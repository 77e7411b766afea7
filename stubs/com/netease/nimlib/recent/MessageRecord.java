// Stand-in for the NetEase IM SDK internals (not served): the recent-contact row behind RecentContact.
package com.netease.nimlib.recent;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.Map;

public class MessageRecord implements RecentContact {
    private String contactId;
    private String fromAccount;
    private String recentMessageId;
    private MsgStatusEnum msgStatus = MsgStatusEnum.success;
    private int unreadCount;
    private String content;
    private long time;
    private SessionTypeEnum sessionType = SessionTypeEnum.P2P;
    private long tag;
    private int msgTypeValue;
    private String attachmentJson;
    private MsgAttachment attachment;
    private Map<String, Object> extension;

    @Override
    public String getContactId() {
        return contactId;
    }

    public void setContactId(String contactId) {
        this.contactId = contactId;
    }

    @Override
    public String getFromAccount() {
        return fromAccount;
    }

    public void setFromAccount(String fromAccount) {
        this.fromAccount = fromAccount;
    }

    @Override
    public String getRecentMessageId() {
        return recentMessageId;
    }

    public void setRecentMessageId(String recentMessageId) {
        this.recentMessageId = recentMessageId;
    }

    @Override
    public MsgStatusEnum getMsgStatus() {
        return msgStatus;
    }

    public void setMsgStatus(MsgStatusEnum msgStatus) {
        this.msgStatus = msgStatus;
    }

    @Override
    public int getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    @Override
    public String getContent() {
        return content;
    }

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

    @Override
    public SessionTypeEnum getSessionType() {
        return sessionType;
    }

    public void setSessionType(SessionTypeEnum sessionType) {
        this.sessionType = sessionType;
    }

    @Override
    public long getTag() {
        return tag;
    }

    @Override
    public void setTag(long tag) {
        this.tag = tag;
    }

    @Override
    public MsgTypeEnum getMsgType() {
        return MsgTypeEnum.typeOfValue(msgTypeValue);
    }

    public int getMsgTypeValue() {
        return msgTypeValue;
    }

    public void setMsgTypeValue(int msgTypeValue) {
        this.msgTypeValue = msgTypeValue;
    }

    public String getAttachmentJson() {
        return attachment != null ? attachment.toJson(false) : attachmentJson;
    }

    public void setAttachmentJson(String attachmentJson) {
        this.attachmentJson = attachmentJson;
    }

    @Override
    public MsgAttachment getAttachment() {
        if (attachment == null && attachmentJson != null) {
            attachment = AttachmentParsers.getInstance().parseAttachment(msgTypeValue, attachmentJson);
        }
        return attachment;
    }

    public void setAttachment(MsgAttachment attachment) {
        this.attachment = attachment;
    }

    @Override
    public Map<String, Object> getExtension() {
        return extension;
    }

    @Override
    public void setExtension(Map<String, Object> extension) {
        this.extension = extension;
    }

    public String getExtensionJson() {
        return MessageInfo.mapToJson(extension);
    }

    public void setExtensionJson(String json) {
        this.extension = MessageInfo.jsonToMap(json);
    }
}
