package com.wellanix.agora.bean;


public class HeadImageBean {
    private int uid;

    public int getUid() {
        return uid;
    }
}
