/*
 * A read-only holder with only getters, so its values come from parsing rather than from setters.
 * Absent strings stay null and second stays 0. Being Serializable lets it travel in an Intent or
 * Bundle.
 */
package com.alrirel.usermanager.event;

import java.io.Serializable;

/**
 * A live room's sweet-breakthrough state (sent by the room as JSON): its scene, countdown, page and the anchor and best helper.
 */
public class SweetBreakthroughInfoEvent implements Serializable {
    private String type;
    private String scene_name;
    private String title;
    private String text;
    private int second;
    private String url;
    /**
     * The record id is a String here, while GetUserDynamicDataRespBean and RecommendVideo keep it
     * as an int.
     */
    private String live_record_id;
    private String anchor_id;
    private String anchor_nickname;
    private String anchor_avatar;
    private String mvp_uid;
    private String mvp_nickname;
    private String mvp_avatar;

    public String getType() {
        return type;
    }

    public String getScene_name() {
        return scene_name;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public int getSecond() {
        return second;
    }

    public String getUrl() {
        return url;
    }

    public String getLive_record_id() {
        return live_record_id;
    }

    public String getAnchor_id() {
        return anchor_id;
    }

    public String getAnchor_nickname() {
        return anchor_nickname;
    }

    public String getAnchor_avatar() {
        return anchor_avatar;
    }

    public String getMvp_uid() {
        return mvp_uid;
    }

    public String getMvp_nickname() {
        return mvp_nickname;
    }

    public String getMvp_avatar() {
        return mvp_avatar;
    }

}
