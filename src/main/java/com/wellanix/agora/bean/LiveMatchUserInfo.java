package com.wellanix.agora.bean;


public class LiveMatchUserInfo {
    private int uid;
    private String avatar;
    private String nickname;

    public String getAvatar() {
        return avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public int getUid() {
        return uid;
    }
}
