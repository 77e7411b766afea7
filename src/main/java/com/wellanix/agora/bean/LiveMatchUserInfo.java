/*
 * Read-only trio of uid, avatar and nickname, all strings, each null when unset.
 */
package com.wellanix.agora.bean;


public class LiveMatchUserInfo {
    private String uid;
    private String avatar;
    private String nickname;

    public String getAvatar() {
        return avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public String getUid() {
        return uid;
    }
}
