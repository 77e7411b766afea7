/*
 * Describes one donor shown to a viewer: amount as a String, avatar, nickname, uid, grade, an
 * extra account id and two int flags. It is Serializable, and is_follow is the only field that can
 * change after the bean is built.
 */
package com.wellanix.agora.bean;


import java.io.Serializable;

/**
 * No serialVersionUID is declared, so changing the fields changes the derived one and breaks
 * reading earlier serialized forms.
 */
public class UserDonateBean implements Serializable {
    private String anchor_gold;
    private String avatar;
    private int is_follow;
    private int is_user;
    private String nickname;
    private String uid;
    private int user_grade;
    private String yunxin_accid;

    public String getAnchor_gold() {
        return anchor_gold;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getIs_follow() {
        return is_follow;
    }

    /**
     * Stores the int as given, with no check that it is 0 or 1.
     */
    public void setIs_follow(int is_follow) {
        this.is_follow = is_follow;
    }

    public int getIs_user() {
        return is_user;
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

    public String getYunxin_accid() {
        return yunxin_accid;
    }
}
