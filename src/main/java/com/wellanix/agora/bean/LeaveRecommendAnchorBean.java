/*
 * Read-only entry holding user_id, record_id, cover_url and nickname as strings. online_num is
 * kept as a String and online_status as an int. Nothing here assigns them, so unset fields read as
 * null or 0.
 */
package com.wellanix.agora.bean;


public class LeaveRecommendAnchorBean {
    private String user_id;

    public String getUser_id() {
        return user_id;
    }
    private String record_id;

    public String getRecord_id() {
        return record_id;
    }
    private String cover_url;
    private String nickname;
    private String online_num;
    private int online_status;

    public String getCover_url() {
        return cover_url;
    }

    public String getNickname() {
        return nickname;
    }

    public String getOnline_num() {
        return online_num;
    }

    public int getOnline_status() {
        return online_status;
    }
}
