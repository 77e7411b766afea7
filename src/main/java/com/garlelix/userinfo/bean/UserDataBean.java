/*
 * Holds contact details (mobile, wechat, qq), two bind status codes, a gender code and a contact
 * status. contact_status is the only field with a setter, so it is the one callers can change
 * after the object is filled. Every other field is read-only.
 */
package com.garlelix.userinfo.bean;

import java.util.List;

public class UserDataBean {
    public void setContact_status(int contact_status) {
        this.contact_status = contact_status;
    }

    private String mobile;
    private int contact_status;
    private String wechat;
    private String qq;
    private int wechat_bind_status;
    private int qq_bind_status;
    private int gender;

    public String getMobile() {
        return mobile;
    }

    public int getContact_status() {
        return contact_status;
    }

    public String getWechat() {
        return wechat;
    }

    public String getQq() {
        return qq;
    }

    public int getWechat_bind_status() {
        return wechat_bind_status;
    }

    public int getQq_bind_status() {
        return qq_bind_status;
    }

    public int getGender() {
        return gender;
    }

}
