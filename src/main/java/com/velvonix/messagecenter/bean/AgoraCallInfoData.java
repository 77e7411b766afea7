/*
 * Holds the details of one call as plain fields: call and room identifiers, the other user's
 * profile, media for the call screen, and price and recharge flags. It has no logic; values go in
 * through setters or through direct filling of the fields, and come out through getters. It is
 * Serializable, so an instance can be handed whole between Android components, for example as an
 * Intent extra.
 */
package com.velvonix.messagecenter.bean;

import java.io.Serializable;

/**
 * Every field is a String or an int, so default Java serialization writes the object as is. Any
 * field of another type added here must itself be Serializable, or writing the object throws
 * NotSerializableException.
 */
public class AgoraCallInfoData implements Serializable {
    private String agora_url;
    /**
     * An int field that is never set reads 0 and a String field reads null. A missing int flag
     * therefore cannot be told apart from an explicit 0, and callers must null-check the strings.
     */
    private int answer_one_minute;
    private String avatar;
    /**
     * call_bg_status, call_id, camera_status and camera_time_text have getters but no setters in
     * this class. Their values can come only from code that writes the fields directly.
     */
    private int call_bg_status;
    private String call_id;
    private String call_images;
    private String call_video;
    private int camera_status;
    private String camera_time_text;
    /**
     * Kept as a String rather than a number, so the value is shown as received and is never parsed
     * here.
     */
    private String fans;//粉丝数
    private int follow_status;
    /**
     * The getter and setter names are built from this exact field name. Renaming the field without
     * renaming them breaks any code that looks the accessors up by name.
     */
    private int isFistCalls;
    private int is_recharge;
    private String nickname;
    private String price_text;
    private String room_id;
    private int user_id;
    private String yunxin_accid;

    public String getAgora_url() {
        return agora_url;
    }

    public int getAnswer_one_minute() {
        return answer_one_minute;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getCall_bg_status() {
        return call_bg_status;
    }

    public String getCall_id() {
        return call_id;
    }

    public String getCall_images() {
        return call_images;
    }

    public String getCall_video() {
        return call_video;
    }

    public int getCamera_status() {
        return camera_status;
    }

    public String getCamera_time_text() {
        return camera_time_text;
    }

    public String getFans() {
        return fans;
    }

    public int getFollow_status() {
        return follow_status;
    }

    public int getIsFistCalls() {
        return isFistCalls;
    }

    public int getIs_recharge() {
        return is_recharge;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPrice_text() {
        return price_text;
    }

    public String getRoom_id() {
        return room_id;
    }

    public int getUser_id() {
        return user_id;
    }

    public String getYunxin_accid() {
        return yunxin_accid;
    }

    public void setAgora_url(String agora_url) {
        this.agora_url = agora_url;
    }

    public void setAnswer_one_minute(int answer_one_minute) {
        this.answer_one_minute = answer_one_minute;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setCall_images(String call_images) {
        this.call_images = call_images;
    }

    public void setCall_video(String call_video) {
        this.call_video = call_video;
    }

    public void setFans(String fans) {
        this.fans = fans;
    }

    public void setFollow_status(int follow_status) {
        this.follow_status = follow_status;
    }

    public void setIsFistCalls(int isFistCalls) {
        this.isFistCalls = isFistCalls;
    }

    public void setIs_recharge(int is_recharge) {
        this.is_recharge = is_recharge;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setPrice_text(String price_text) {
        this.price_text = price_text;
    }

    public void setRoom_id(String room_id) {
        this.room_id = room_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public void setYunxin_accid(String yunxin_accid) {
        this.yunxin_accid = yunxin_accid;
    }
}
