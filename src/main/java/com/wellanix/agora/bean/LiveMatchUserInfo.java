package com.wellanix.agora.bean;

import java.util.List;

public class LiveMatchUserInfo {
    private int uid;

    public int getUid() {
        return uid;
    }
}
