/*
 * Read-only record of six strings: anchor and user ids and nicknames, a live_record_id, and a
 * text. Because the ids are strings, they compare directly with HeadImageBean's uid but need
 * conversion against int uids elsewhere.
 */
package com.wellanix.agora.bean;


public class LiveRoomSweetCritBean {
    private String anchor_id;
    private String anchor_nickname;
    private String live_record_id;
    private String text;
    private String user_id;
    private String user_nickname;

    public String getAnchor_id() {
        return anchor_id;
    }

    public String getAnchor_nickname() {
        return anchor_nickname;
    }

    public String getLive_record_id() {
        return live_record_id;
    }

    public String getText() {
        return text;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getUser_nickname() {
        return user_nickname;
    }
}
