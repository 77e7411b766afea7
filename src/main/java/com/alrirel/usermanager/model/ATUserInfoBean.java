/*
 * A pair of a user's name and id, fixed at construction since there are no setters.
 */
package com.alrirel.usermanager.model;

import java.util.List;

public class ATUserInfoBean {
    private String username;
    private String userId;

    public ATUserInfoBean(String username, String userId) {
        this.username = username;
        this.userId = userId;
    }

    public String getUsername() {
        return username;
    }

    public String getUserId() {
        return userId;
    }
}
