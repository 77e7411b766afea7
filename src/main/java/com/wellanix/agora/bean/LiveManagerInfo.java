/*
 * Read-only record of an avatar, a nickname, a String uid and an int user_grade. uid is a String
 * here, as in HeadImageBean, but not as in LiveRoomOnlineUserBean.
 */
package com.wellanix.agora.bean;


public class LiveManagerInfo {
    private String avatar;
    private String nickname;
    private String uid;
    private int user_grade;

    public String getAvatar() {
        return avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public String getUid() {
        return uid;
    }

    public int getUser_grade() {
        return user_grade;
    }
}
