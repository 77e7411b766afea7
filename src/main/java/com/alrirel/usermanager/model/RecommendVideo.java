/*
 * One recommended video with its owner's live and follow state. Nearly every field is read-only.
 * The follow flag, like flag and like count have setters, so a list can update an item in place.
 * Absent ints read 0.
 */
package com.alrirel.usermanager.model;

import java.util.List;

public class RecommendVideo implements java.io.Serializable {
    private int user_id;
    private int video_id;
    private String video;
    private int pay_status;
    private int online_status;
    private int is_praise;
    private int follow_status;
    private String yunxin_accid;
    private int live_record_id;
    private int video_status;
    private int audio_status;
    private String price_name;
    /**
     * The count is a String and must be parsed before stepping it.
     */
    private String praise_num;
    private int my_id;

    public int getUser_id() {
        return user_id;
    }

    public int getVideo_id() {
        return video_id;
    }

    public String getVideo() {
        return video;
    }

    public int getPay_status() {
        return pay_status;
    }

    public int getOnline_status() {
        return online_status;
    }

    public int getIs_praise() {
        return is_praise;
    }

    public int getFollow_status() {
        return follow_status;
    }

    public String getYunxin_accid() {
        return yunxin_accid;
    }

    public int getLive_record_id() {
        return live_record_id;
    }

    public int getVideo_status() {
        return video_status;
    }

    public int getAudio_status() {
        return audio_status;
    }

    public String getPrice_name() {
        return price_name;
    }

    public String getPraise_num() {
        return praise_num;
    }

    public int getMy_id() {
        return my_id;
    }

    /**
     * These three setters are the only mutable state. Keep is_praise and praise_num in step.
     */
    public void setFollow_status(int follow_status) {
        this.follow_status = follow_status;
    }

    public void setIs_praise(int is_praise) {
        this.is_praise = is_praise;
    }

    public void setPraise_num(String praise_num) {
        this.praise_num = praise_num;
    }
}
