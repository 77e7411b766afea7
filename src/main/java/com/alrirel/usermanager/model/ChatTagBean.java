/*
 * Every tag is a String, levels and statuses included. Setting values needs one of the three
 * constructors, since there are no setters.
 */
package com.alrirel.usermanager.model;

import java.util.List;

public class ChatTagBean {
    private String medal_icon;
    private String mz_level;
    private String vip_status;
    private String manager_status;
    private String user_guardian;
    private String short_name;

    /**
     * Leaves every field null.
     */
    public ChatTagBean() {
    }

    /**
     * Sets only guardian and short name, leaving the other four null.
     */
    public ChatTagBean(String user_guardian, String short_name) {
        this.user_guardian = user_guardian;
        this.short_name = short_name;
    }

    /**
     * Delegates to the two-argument constructor first, so both paths set guardian and short name
     * the same way.
     */
    public ChatTagBean(String medal_icon, String mz_level, String vip_status, String manager_status,
                       String user_guardian, String short_name) {
        this(user_guardian, short_name);
        this.medal_icon = medal_icon;
        this.mz_level = mz_level;
        this.vip_status = vip_status;
        this.manager_status = manager_status;
    }

    public String getMedal_icon() {
        return medal_icon;
    }

    public String getMz_level() {
        return mz_level;
    }

    public String getVip_status() {
        return vip_status;
    }

    public String getManager_status() {
        return manager_status;
    }

    public String getUser_guardian() {
        return user_guardian;
    }

    public String getShort_name() {
        return short_name;
    }

}
