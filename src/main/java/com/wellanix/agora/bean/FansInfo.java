package com.wellanix.agora.bean;

import java.util.List;

/**
 * Read-only profile of one fan: avatar, icons, names, grade, id, and int familiarity and follow
 * values.
 */
public class FansInfo {
    private String avatar;
    private String club_icon;
    /**
     * days is a List<Object>, so callers must check and cast each element.
     */
    private List<Object> days;
    private int familiarity;
    /**
     * follow is an int, not a boolean, so any test on it compares numbers.
     */
    private int follow;
    private String icon;
    private String nickname;
    private String short_name;
    private int user_grade;
    private int user_id;

    public String getAvatar() {
        return avatar;
    }

    public String getClub_icon() {
        return club_icon;
    }

    public List<Object> getDays() {
        return days;
    }

    public int getFamiliarity() {
        return familiarity;
    }

    public int getFollow() {
        return follow;
    }

    public String getIcon() {
        return icon;
    }

    public String getNickname() {
        return nickname;
    }

    public String getShort_name() {
        return short_name;
    }

    public int getUser_grade() {
        return user_grade;
    }

    public int getUser_id() {
        return user_id;
    }
}
