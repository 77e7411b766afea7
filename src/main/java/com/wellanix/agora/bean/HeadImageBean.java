package com.wellanix.agora.bean;

import java.util.List;

public class HeadImageBean {
    private int uid;

    public int getUid() {
        return uid;
    }
}
