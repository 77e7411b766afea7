package com.wellanix.agora.bean;

/**
 * Read-only trio of avatar, des and name strings, each null until filled.
 */
public class CommentInfo {
    private String avatar;
    private String des;
    private String name;

    public String getAvatar() {
        return avatar;
    }

    public String getDes() {
        return des;
    }

    public String getName() {
        return name;
    }
}
