/*
 * Read-only record of six strings, including a cover, an avatar, a title and two ids. record_id
 * and room_id are separate fields that nothing here links, so a caller must pick the one its
 * lookup needs.
 */
package com.wellanix.agora.bean;


public class LiveProjectBean {
    private String agora_url;
    private String avatar;
    private String cover;
    private String record_id;
    private String room_id;
    private String title;

    public String getAgora_url() {
        return agora_url;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getCover() {
        return cover;
    }

    public String getRecord_id() {
        return record_id;
    }

    public String getRoom_id() {
        return room_id;
    }

    public String getTitle() {
        return title;
    }
}
