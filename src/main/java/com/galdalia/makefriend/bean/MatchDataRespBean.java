/*
 * Read-only response model for a single match. It holds profile text fields, int id and times
 * values, a tag list and profession_tags, each with a getter and no setter. Values arrive only
 * through whatever fills the fields.
 */
package com.galdalia.makefriend.bean;

import com.alrirel.usermanager.model.BaseRespBean;

import java.util.List;

public class MatchDataRespBean extends BaseRespBean {

    private String nickname;
    private String avatar;
    private String province;
    private String city;
    /**
     * age is text, so it must be parsed before any numeric use.
     */
    private String age;
    private String yunxin_accid;


    private int id;
    private int times;
    /**
     * Null if the response was never filled with tags; the getter returns the stored list without
     * a copy.
     */
    private List<String> tags;
    private String profession_tags;

    public int getId() {
        return id;
    }

    public String getProfession_tags() {
        return profession_tags;
    }

    public int getTimes() {
        return times;
    }

    public List<String> getTags() {
        return tags;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getAge() {
        return age;
    }

    public String getYunxin_accid() {
        return yunxin_accid;
    }
}
