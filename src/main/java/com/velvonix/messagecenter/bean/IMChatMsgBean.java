/*
 * Represents one conversation row: the contact's id, name, avatar, sex, VIP flag, last message
 * text, raw and display times, unread count and status. equals and hashCode use contactId alone.
 * Two beans for the same contact therefore match in collections even when their message text or
 * counts differ. toString lists every field for logging.
 */
package com.velvonix.messagecenter.bean;

import android.text.TextUtils;

import com.dralefen.StringDecoder;

public class IMChatMsgBean {

    /**
     * Fields are package-private, so classes in this package can read and write them without the
     * accessors.
     */
    String chatContent;
    String contactId;
    String contractHeaderImage;
    String contractShowName;
    boolean isVip;
    int redMsgNum;
    int sex;
    int status;
    long time;
    String timeShow;

    /**
     * Returns true only when obj is an IMChatMsgBean, this bean's contactId is non-empty, and it
     * equals the other's. For example, beans with contactId "42" but different chatContent are
     * equal, so List.indexOf finds the existing row. A bean whose contactId is null or empty is
     * never equal to any object, including itself.
     */
    public boolean equals(Object obj) {
        return (obj instanceof IMChatMsgBean) && !TextUtils.isEmpty(contactId) && contactId.equals(((IMChatMsgBean)obj).getContactId());
    }

    public String getChatContent() {
        return chatContent;
    }

    public String getContactId() {
        return contactId;
    }

    public String getContractHeaderImage() {
        return contractHeaderImage;
    }

    public String getContractShowName() {
        return contractShowName;
    }

    public int getRedMsgNum() {
        return redMsgNum;
    }

    public int getSex() {
        return sex;
    }

    public int getStatus() {
        return status;
    }

    public long getTime() {
        return time;
    }

    public String getTimeShow() {
        return timeShow;
    }

    public int hashCode() {
        // Based on contactId only, consistent with equals
        return contactId != null ? contactId.hashCode() : 0;
    }

    public boolean isVip() {
        return isVip;
    }

    public void setChatContent(String chatContent) {
        this.chatContent = chatContent;
    }

    public void setContactId(String contactId) {
        this.contactId = contactId;
    }

    public void setContractHeaderImage(String contractHeaderImage) {
        this.contractHeaderImage = contractHeaderImage;
    }

    public void setContractShowName(String contractShowName) {
        this.contractShowName = contractShowName;
    }

    public void setRedMsgNum(int redMsgNum) {
        this.redMsgNum = redMsgNum;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setTimeShow(String timeShow) {
        this.timeShow = timeShow;
    }

    public void setVip(boolean vip) {
        isVip = vip;
    }

    /**
     * Joins all ten fields in a fixed order, with separators taken from StringDecoder.decode
     * calls. It reads only the fields and has no side effects.
     */
    public String toString() {

        return StringDecoder.decode("") + contactId + "" + StringDecoder.decode("") + contractHeaderImage + "" + StringDecoder.decode("") + contractShowName + "" +
                StringDecoder.decode("") + chatContent + "" + StringDecoder.decode("") + timeShow + "" + StringDecoder.decode("") + time + StringDecoder.decode("") + redMsgNum + StringDecoder.decode("") + sex + StringDecoder.decode("") + status + StringDecoder.decode("") + isVip + ""
        ;

    }
}
