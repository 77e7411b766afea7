/*
 * Holds a user's profile snapshot as plain fields: money and income figures, role, level and grade
 * numbers, several status flags, identity strings and display texts for counters. Every field has
 * a getter, but only is_disturb has a setter. The rest can be filled only by code that writes
 * fields directly, such as a reflection-based JSON reader, and callers cannot change them
 * afterwards.
 */
package com.alrirel.usermanager.model;

import java.util.List;

public class UserInfoIndexData {
    /**
     * balance and income are ints, so any amount they carry is a whole number; a fractional value
     * cannot be held here.
     */
    private int balance;
    private int is_disturb;
    private int user_roles;
    private String user_id;
    private int rice_level;
    private String nickname;
    private int fid_status;
    private String fid;
    private int live_status;
    private int vip_level;
    private int isFistCalls;
    private int video_status;
    private int audio_status;
    private String avatar;
    /**
     * The four *_number_text fields are Strings, unlike the int counters above, so code that needs
     * a number from them must parse the text first.
     */
    private String fans_number_text;
    private String follow_number_text;
    private String visit_number_text;
    private String foot_number_text;
    private String mobile;
    private int income;
    /**
     * speaker_status is a String while the other *_status fields are ints, so compare it as text.
     */
    private String speaker_status;
    private int mz_level;
    private int user_grade;
    private int anchor_grade;
    /**
     * The end time is kept as text, not as a number or date type, and nothing here parses it.
     */
    private String rice_end_time_text;
    private String avatar_frame;
    private int is_recharge;
    private int live_daily_tip;

    public int getBalance() {
        return balance;
    }

    public int getIs_disturb() {
        return is_disturb;
    }

    public int getUser_roles() {
        return user_roles;
    }

    public String getUser_id() {
        return user_id;
    }

    public int getRice_level() {
        return rice_level;
    }

    public String getNickname() {
        return nickname;
    }

    public int getFid_status() {
        return fid_status;
    }

    public String getFid() {
        return fid;
    }

    public int getLive_status() {
        return live_status;
    }

    public int getVip_level() {
        return vip_level;
    }

    public int getIsFistCalls() {
        return isFistCalls;
    }

    public int getVideo_status() {
        return video_status;
    }

    public int getAudio_status() {
        return audio_status;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getFans_number_text() {
        return fans_number_text;
    }

    public String getFollow_number_text() {
        return follow_number_text;
    }

    public String getVisit_number_text() {
        return visit_number_text;
    }

    public String getFoot_number_text() {
        return foot_number_text;
    }

    public String getMobile() {
        return mobile;
    }

    public int getIncome() {
        return income;
    }

    public String getSpeaker_status() {
        return speaker_status;
    }

    public int getMz_level() {
        return mz_level;
    }

    public int getUser_grade() {
        return user_grade;
    }

    public int getAnchor_grade() {
        return anchor_grade;
    }

    public String getRice_end_time_text() {
        return rice_end_time_text;
    }

    public String getAvatar_frame() {
        return avatar_frame;
    }

    public int getLive_daily_tip() {
        return live_daily_tip;
    }

    public int getIs_recharge() {
        return is_recharge;
    }


    /**
     * The only setter in the class, so is_disturb is the one value a holder can change after the
     * object is filled.
     */
    public void setIs_disturb(int is_disturb) {
        this.is_disturb = is_disturb;
    }
}
