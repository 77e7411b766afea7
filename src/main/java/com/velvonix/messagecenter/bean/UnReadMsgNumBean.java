/*
 * Holds chat and interaction unread counts. getTotalNum adds them at call time, so 3 chat and 4
 * interaction give 7.
 */
package com.velvonix.messagecenter.bean;

public class UnReadMsgNumBean {
    private int chatNum;
    private int interactionNum;

    public int getChatNum() {
        return chatNum;
    }

    public void setChatNum(int chatNum) {
        this.chatNum = chatNum;
    }

    public int getInteractionNum() {
        return interactionNum;
    }

    public void setInteractionNum(int interactionNum) {
        this.interactionNum = interactionNum;
    }

    public int getTotalNum() {
        return chatNum + interactionNum;
    }
}
