/*
 * Read-only record of one online viewer: avatar, icon, name and nickname as strings, and uid,
 * user_grade and user_guardian as ints. uid is an int here but a String in HeadImageBean and
 * LiveManagerInfo, so matching them needs a conversion.
 */
package com.wellanix.agora.bean;


public class LiveRoomOnlineUserBean {
    private String avatar;
    private String icon;
    /**
     * name and nickname are separate strings, and neither is filled from the other.
     */
    private String name;
    private String nickname;
    private int uid;
    private int user_grade;
    private int user_guardian;

    public String getAvatar() {
        return avatar;
    }

    public String getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

    public String getNickname() {
        return nickname;
    }

    public int getUid() {
        return uid;
    }

    public int getUser_grade() {
        return user_grade;
    }

    public int getUser_guardian() {
        return user_guardian;
    }
}
