/*
 * A mutable holder for one outgoing message: text, sender id and name, and an optional
 * TrumpetBean. Every field has a setter and nothing is set by a constructor, so callers fill it
 * piece by piece and unset fields stay null.
 */
package com.wellanix.agora.bean;


public class SendMsgBean {
    private String sendMsg;
    private TrumpetBean trumpetBean;
    private String userId;
    private String userName;

    public String getSendMsg() {
        return sendMsg;
    }

    public void setSendMsg(String sendMsg) {
        this.sendMsg = sendMsg;
    }

    public TrumpetBean getTrumpetBean() {
        return trumpetBean;
    }

    /**
     * Stores the TrumpetBean by reference, so later changes to that bean show through
     * getTrumpetBean.
     */
    public void setTrumpetBean(TrumpetBean trumpetBean) {
        this.trumpetBean = trumpetBean;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
