package com.alrirel.usermanager.model;

import java.io.Serializable;

/**
 * An anchor recommended to a new user.
 */
public class RecommendAnchorBean implements Serializable {
    private String uid;
    private String nickname;

    public String getUid() {
        return uid;
    }

    public String getNickname() {
        return nickname;
    }

}
