/*
 * Wraps a single record id that is set once in the constructor and only read after that.
 */
package com.wellanix.agora.bean;


public class GoToLiveRoomBean {
    private String recordId;

    public GoToLiveRoomBean(String recordId) {
        this.recordId = recordId;
    }

    public String getRecordId() {
        return recordId;
    }
}
