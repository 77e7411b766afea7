package com.wellanix.agora.bean;


/**
 * Read-only rank row for a fan club: avatar, club name, familiarity, fan count, rank_no and short
 * name. GetFansRankListRespBean uses this one type both for list entries and for its self entry.
 */
public class FansRankInfoBean {
    private String avatar;
    private String club_name;
    private int familiarity;
    private int fans_count;
    private int rank_no;
    private String short_name;

    public String getAvatar() {
        return avatar;
    }

    public String getClub_name() {
        return club_name;
    }

    public int getFamiliarity() {
        return familiarity;
    }

    public int getFans_count() {
        return fans_count;
    }

    public int getRank_no() {
        return rank_no;
    }

    public String getShort_name() {
        return short_name;
    }
}
