/*
 * Serializable bean holding grade and experience numbers for two roles, user and anchor, plus a
 * nickname and an avatar string. In the presenter it is the decoded result of the extra-data
 * request, which is passed to the view's showUserGrade before the index request starts.
 */
package com.garlelix.userinfo.business.index;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java computes one from the class shape, and adding, removing
 * or retyping a field makes previously serialized instances fail to deserialize.
 */
public class UserGradeInfo implements Serializable {

    private int user_grade;
    private int user_exp;
    private int anchor_grade;
    private int anchor_exp;

    /**
     * These four pairs mirror the grade fields per role; unset ints stay 0 and the two strings
     * stay null, so readers must cope with zero and null values.
     */
    private int user_current_exp;
    private int user_level_exp;
    private int anchor_current_exp;
    private int anchor_level_exp;

    private String nickname;
    private String avatar;

    public int getUser_grade() {
        return user_grade;
    }

    public void setUser_grade(int user_grade) {
        this.user_grade = user_grade;
    }

    public int getUser_exp() {
        return user_exp;
    }

    public void setUser_exp(int user_exp) {
        this.user_exp = user_exp;
    }

    public int getAnchor_grade() {
        return anchor_grade;
    }

    public void setAnchor_grade(int anchor_grade) {
        this.anchor_grade = anchor_grade;
    }

    public int getAnchor_exp() {
        return anchor_exp;
    }

    public void setAnchor_exp(int anchor_exp) {
        this.anchor_exp = anchor_exp;
    }

    public int getUser_current_exp() {
        return user_current_exp;
    }

    public void setUser_current_exp(int user_current_exp) {
        this.user_current_exp = user_current_exp;
    }

    public int getUser_level_exp() {
        return user_level_exp;
    }

    public void setUser_level_exp(int user_level_exp) {
        this.user_level_exp = user_level_exp;
    }

    public int getAnchor_current_exp() {
        return anchor_current_exp;
    }

    public void setAnchor_current_exp(int anchor_current_exp) {
        this.anchor_current_exp = anchor_current_exp;
    }

    public int getAnchor_level_exp() {
        return anchor_level_exp;
    }

    public void setAnchor_level_exp(int anchor_level_exp) {
        this.anchor_level_exp = anchor_level_exp;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
