package com.wellanix.agora.bean;

import java.util.List;

public class GoToLiveRoomBean {
    private String recordId;

    public String getRecordId() {
        return recordId;
    }
}
