/*
 * Holds a list of ListBean rows, each with avatar, city, nickname, per_sign, profession_tags and
 * user_id as strings. Every field has only a getter, so values come from whatever fills the fields
 * by reflection, and getList returns null when the list was never filled.
 */
package com.syrevia.privatemodule.bean;

import java.util.List;

public class AnchorRecommendationData {
    public static class ListBean {
        private String avatar;

        public String getAvatar() {
            return avatar;
        }

        private String city;

        public String getCity() {
            return city;
        }

        private String nickname;

        public String getNickname() {
            return nickname;
        }

        private String per_sign;

        public String getPer_sign() {
            return per_sign;
        }

        private String profession_tags;

        public String getProfession_tags() {
            return profession_tags;
        }

        private String user_id;

        public String getUser_id() {
            return user_id;
        }

    }

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

}
