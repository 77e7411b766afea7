package com.wellanix.agora.bean;


public class GoToLiveRoomBean {
    private String recordId;

    public String getRecordId() {
        return recordId;
    }
}
