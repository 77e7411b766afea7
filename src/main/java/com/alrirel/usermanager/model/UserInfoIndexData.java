package com.alrirel.usermanager.model;

import java.io.Serializable;

/**
 * 我的页用户信息（/v1/user/info）
 */
public class UserInfoIndexData implements Serializable {
    private int anchor_grade;
    private int audio_status;
    private String avatar;
    private String avatar_frame;
    private String balance;
    private String fans_number_text;
    private String fid;
    private int fid_status;
    private String follow_number_text;
    private String foot_number_text;
    private String income;
    private int isFistCalls;
    private int is_disturb;
    private int is_recharge;
    private int live_status;
    private String mobile;
    private int mz_level;
    private String nickname;
    private String rice_end_time_text;
    private int rice_level;
    private int speaker_status;
    private int user_grade;
    private String user_id;
    private int user_roles;
    private int video_status;
    private int vip_level;
    private String visit_number_text;

    public int getAnchor_grade() {
        return anchor_grade;
    }

    public int getAudio_status() {
        return audio_status;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getAvatar_frame() {
        return avatar_frame;
    }

    public String getBalance() {
        return balance;
    }

    public String getFans_number_text() {
        return fans_number_text;
    }

    public String getFid() {
        return fid;
    }

    public int getFid_status() {
        return fid_status;
    }

    public String getFollow_number_text() {
        return follow_number_text;
    }

    public String getFoot_number_text() {
        return foot_number_text;
    }

    public String getIncome() {
        return income;
    }

    public int getIsFistCalls() {
        return isFistCalls;
    }

    public int getIs_disturb() {
        return is_disturb;
    }

    public int getIs_recharge() {
        return is_recharge;
    }

    public int getLive_status() {
        return live_status;
    }

    public String getMobile() {
        return mobile;
    }

    public int getMz_level() {
        return mz_level;
    }

    public String getNickname() {
        return nickname;
    }

    public String getRice_end_time_text() {
        return rice_end_time_text;
    }

    public int getRice_level() {
        return rice_level;
    }

    public int getSpeaker_status() {
        return speaker_status;
    }

    public int getUser_grade() {
        return user_grade;
    }

    public String getUser_id() {
        return user_id;
    }

    public int getUser_roles() {
        return user_roles;
    }

    public int getVideo_status() {
        return video_status;
    }

    public int getVip_level() {
        return vip_level;
    }

    public String getVisit_number_text() {
        return visit_number_text;
    }

    public void setIs_disturb(int is_disturb) {
        this.is_disturb = is_disturb;
    }
}
