/*
 * Event holding one PK id, set in the constructor.
 */
package com.wellanix.agora.event;

public class PKDialogPKIdEvent {
    int pkId;

    public PKDialogPKIdEvent(int pkId){
        this.pkId = pkId;
    }

    public int getPkId() {
        return pkId;
    }
}
