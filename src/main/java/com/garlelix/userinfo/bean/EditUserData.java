/*
 * Holds the editable profile returned by getEditUserInfo: nickname, signature, height, weight, tag
 * lists, album entries, contact IDs and status codes. Only age, gender, my_tags, nickname,
 * per_sign and profession_tags have setters, so the other fields cannot be changed on an instance.
 */
package com.garlelix.userinfo.bean;

import java.util.ArrayList;
import java.util.List;

public class EditUserData {
    public void setAge(int age) {
        this.age = age;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    /**
     * Takes an ArrayList though the field is a List, and stores it by reference, so later changes
     * the caller makes to that list show through getMy_tags.
     */
    public void setMy_tags(ArrayList<String> my_tags) {
        this.my_tags = my_tags;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setPer_sign(String per_sign) {
        this.per_sign = per_sign;
    }

    public void setProfession_tags(String profession_tags) {
        this.profession_tags = profession_tags;
    }

    private String tips;
    private String profession_tags;
    private List<String> album;
    /**
     * height and weight are strings, while age is an int that reads 0 when never set.
     */
    private String height;
    private String weight;
    private int age;
    private List<String> my_tags;
    private int modify_status;
    private String avatar;
    private String nickname;
    private String wechat;
    private String qq;
    private int gender;
    private String user_id;
    private String per_sign;

    public String getTips() {
        return tips;
    }

    public String getProfession_tags() {
        return profession_tags;
    }

    public List<String> getAlbum() {
        return album;
    }

    public String getHeight() {
        return height;
    }

    public String getWeight() {
        return weight;
    }

    public int getAge() {
        return age;
    }

    /**
     * Returns the stored list itself, not a copy, and returns null until a list has been set or
     * filled in.
     */
    public List<String> getMy_tags() {
        return my_tags;
    }

    public int getModify_status() {
        return modify_status;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public String getWechat() {
        return wechat;
    }

    public String getQq() {
        return qq;
    }

    public int getGender() {
        return gender;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getPer_sign() {
        return per_sign;
    }

}
