/*
 * Wraps a list of user summaries, each with avatar, nickname, gender, online state, signature,
 * levels and IM account id. It builds on BaseRespBean. The class only stores the list and returns
 * it.
 */
package com.velvonix.messagecenter.bean;

import com.alrirel.usermanager.model.BaseRespBean;

import java.util.List;

public class GetGentryListRespBean extends BaseRespBean {
    /**
     * The field is named gentry_lists, but its accessors are getLists and setLists. Code that
     * binds by field name sees gentry_lists, while Java callers use the shorter accessor names.
     */
    private List<GentryData> gentry_lists;

    public List<GentryData> getLists() {
        return gentry_lists;
    }

    public void setLists(List<GentryData> lists) {
        this.gentry_lists = lists;
    }

    /**
     * GentryData is a static nested class, so it can be created without a GetGentryListRespBean
     * instance. Its numeric fields read 0 when absent.
     */
    public static class GentryData {
        private String avatar;

        public String getAvatar() {
            return avatar;
        }

        public int getGender() {
            return gender;
        }

        public String getNickname() {
            return nickname;
        }

        public int getOnline_status() {
            return online_status;
        }

        public String getPer_sign() {
            return per_sign;
        }

        public int getRice_level() {
            return rice_level;
        }

        public int getUser_id() {
            return user_id;
        }

        public int getVip_level() {
            return vip_level;
        }

        public String getYunxin_accid() {
            return yunxin_accid;
        }

        /**
         * These fields are declared after the getters that read them. Java allows this because
         * field order within a class does not affect access.
         */
        private int gender;
        private String nickname;
        private int online_status;
        private String per_sign;
        private int rice_level;
        private int user_id;
        private int vip_level;
        private String yunxin_accid;
    }
}
