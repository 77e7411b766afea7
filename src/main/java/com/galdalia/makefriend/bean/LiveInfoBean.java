/*
 * Mutable holder for one live entry, with a getter and a setter for every field. It is the element
 * type of the lists in FollowPageInfo, FollowRecommendResult and SearchResult. room_id, user_id
 * and income_uid are kept as strings, while record_id and live_record_id are ints.
 */
package com.galdalia.makefriend.bean;

public class LiveInfoBean {
    private String avatar;

    private String room_id;

    /**
     * Stored as a String here, unlike the int and long user ids in the other beans.
     */
    private String user_id;

    private String income_uid;

    private int online_status;

    /**
     * Kept as text, so it must be parsed before any arithmetic.
     */
    private String online_num;

    private String mark_url;

    /**
     * record_id and live_record_id are separate ints with their own accessors, and setting one
     * does not change the other.
     */
    private int record_id;

    private String cover_url;

    private int goddess_status;

    private int pk_status;

    private int live_record_id;

    public int getLive_record_id() {
        return live_record_id;
    }

    public void setLive_record_id(int live_record_id) {
        this.live_record_id = live_record_id;
    }

    private String live_cover;


    private String call_images;

    private String nickname;

    /**
     * Defaults to false. It is read through isMore() and written through setMore, so under the
     * JavaBean convention the property is named "more".
     */
    private boolean isMore;

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getRoom_id() {
        return room_id;
    }

    public void setRoom_id(String room_id) {
        this.room_id = room_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getOnline_num() {
        return online_num;
    }

    public void setOnline_num(String online_num) {
        this.online_num = online_num;
    }

    public String getMark_url() {
        return mark_url;
    }

    public void setMark_url(String mark_url) {
        this.mark_url = mark_url;
    }

    public int getRecord_id() {
        return record_id;
    }

    public void setRecord_id(int record_id) {
        this.record_id = record_id;
    }

    public String getCover_url() {
        return cover_url;
    }

    public void setCover_url(String cover_url) {
        this.cover_url = cover_url;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public boolean isMore() {
        return isMore;
    }

    public void setMore(boolean more) {
        isMore = more;
    }

    public int getOnline_status() {
        return online_status;
    }

    public void setOnline_status(int online_status) {
        this.online_status = online_status;
    }

    public String getIncome_uid() {
        return income_uid;
    }

    public void setIncome_uid(String income_uid) {
        this.income_uid = income_uid;
    }

    public int getPk_status() {
        return pk_status;
    }

    public void setPk_status(int pk_status) {
        this.pk_status = pk_status;
    }

    public int getGoddess_status() {
        return goddess_status;
    }

    public void setGoddess_status(int goddess_status) {
        this.goddess_status = goddess_status;
    }

    public String getCall_images() {
        return call_images;
    }

    public void setCall_images(String call_images) {
        this.call_images = call_images;
    }

    public String getLive_cover() {
        return live_cover;
    }

    public void setLive_cover(String live_cover) {
        this.live_cover = live_cover;
    }

}
