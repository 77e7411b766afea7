/*
 * Event holding a status and a sender user id, both set in the constructor and read through
 * getters.
 */
package com.wellanix.agora.event;

public class PKDialogCloseEvent {
    int status;
    int sendPkUid;

    public PKDialogCloseEvent(int status,int sendPkUid){
        this.status = status;
        this.sendPkUid = sendPkUid;
    }

    public int getSendPkUid() {
        return sendPkUid;
    }

    public int getStatus() {
        return status;
    }
}
