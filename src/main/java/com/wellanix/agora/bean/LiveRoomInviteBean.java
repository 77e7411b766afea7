package com.wellanix.agora.bean;

import java.util.List;

public class LiveRoomInviteBean {
    private int pkId;

    public int getPkId() {
        return pkId;
    }
}
