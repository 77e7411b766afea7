package com.wellanix.agora.bean;


/**
 * Read-only summary of a fan club: avatar and frame, club name and rank, familiarity, fan count,
 * short name, an int user_guardian and an h5_url string. With no setters, every getter reports
 * null or 0 until the fields are filled.
 */
public class FansMainPageRespBean {
    private String avatar;
    private String avatar_frame;
    private String club_name;
    private int club_rank;
    private int familiarity;
    private int fans_count;
    private String h5_url;
    private String short_name;
    private int user_guardian;

    public String getAvatar() {
        return avatar;
    }

    public String getAvatar_frame() {
        return avatar_frame;
    }

    public String getClub_name() {
        return club_name;
    }

    public int getClub_rank() {
        return club_rank;
    }

    public int getFamiliarity() {
        return familiarity;
    }

    public int getFans_count() {
        return fans_count;
    }

    public String getH5_url() {
        return h5_url;
    }

    public String getShort_name() {
        return short_name;
    }

    public int getUser_guardian() {
        return user_guardian;
    }
}
