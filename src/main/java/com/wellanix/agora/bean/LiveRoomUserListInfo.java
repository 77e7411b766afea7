/*
 * Read-only rank row with avatar, nickname and coin as strings, and rank, uid and user_grade as
 * ints. coin is text, so summing or ordering by coin needs parsing; as strings, 100 sorts before
 * 20.
 */
package com.wellanix.agora.bean;


public class LiveRoomUserListInfo {
    private String avatar;
    private String coin;
    private String nickname;
    private int rank;
    private int uid;
    private int user_grade;

    public String getAvatar() {
        return avatar;
    }

    public String getCoin() {
        return coin;
    }

    public String getNickname() {
        return nickname;
    }

    public int getRank() {
        return rank;
    }

    public int getUid() {
        return uid;
    }

    public int getUser_grade() {
        return user_grade;
    }
}
