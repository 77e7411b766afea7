/*
 * Describes one user row: id, avatar, nickname and ext_info as strings, plus int codes for online
 * status, goddess status, anchor grade, user grade and a record id. Nothing here assigns the
 * fields, so ints read 0 and strings null until filled. TrackActivity receives these rows through
 * GetUserItemDataResp.getUser_lists.
 */
package com.garlelix.userinfo.bean;

import java.util.List;

public class UserItemData {
    private int online_status;
    private String ext_info;
    private String user_id;
    private String avatar;
    private String nickname;
    private int goddess_status;
    private int anchor_grade;
    private int user_grade;
    private int record_id;

    public int getOnline_status() {
        return online_status;
    }

    public String getExt_info() {
        return ext_info;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public int getGoddess_status() {
        return goddess_status;
    }

    public int getAnchor_grade() {
        return anchor_grade;
    }

    public int getUser_grade() {
        return user_grade;
    }

    public int getRecord_id() {
        return record_id;
    }

}
