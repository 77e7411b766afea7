package com.wellanix.agora.bean;


/**
 * Holds a listed user's id, nickname, avatar and int grade, read-only.
 */
public class UserBlackInfo {
    private String avatar;
    private String nickname;
    private int user_grade;
    private String user_id;

    public String getAvatar() {
        return avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public int getUser_grade() {
        return user_grade;
    }

    public String getUser_id() {
        return user_id;
    }
}
