package com.wellanix.agora.bean;


public class LiveRoomMsgForWindow {
    private String list_anchor;
    private String list_hour;
    private String list_wstar;

    public String getList_anchor() {
        return list_anchor;
    }

    public String getList_hour() {
        return list_hour;
    }

    public String getList_wstar() {
        return list_wstar;
    }
}
