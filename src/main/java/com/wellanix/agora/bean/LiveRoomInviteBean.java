/*
 * Holds one int pkId, read-only here and 0 when unset.
 */
package com.wellanix.agora.bean;


public class LiveRoomInviteBean {
    private int pkId;

    public int getPkId() {
        return pkId;
    }
}
