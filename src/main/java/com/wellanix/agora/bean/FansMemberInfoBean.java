package com.wellanix.agora.bean;

import java.util.List;

/**
 * Read-only member entry with the same six fields FansInfo has (avatar, days, familiarity, icon,
 * nickname, short_name). It is a separate type, so the two are not interchangeable.
 */
public class FansMemberInfoBean {
    private String avatar;
    private List<Object> days;
    private int familiarity;
    private String icon;
    private String nickname;
    private String short_name;

    public String getAvatar() {
        return avatar;
    }

    public List<Object> getDays() {
        return days;
    }

    public int getFamiliarity() {
        return familiarity;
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
}
