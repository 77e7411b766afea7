/*
 * Response model for search results. A result can arrive in either of two lists, and
 * getSearch_lists chooses between them. Each SearchData holds one user's fields with getters, plus
 * a single setter for online status.
 */
package com.galdalia.makefriend.bean;

import com.alrirel.usermanager.model.BaseRespBean;

import java.util.List;

public class GetSearchDataRespBean extends BaseRespBean {

    // 搜索的数据 (有可能在 search_lists 里面返回, 也有可能在 user_lists 里面返回)
    private List<SearchData> search_lists;

    private List<SearchData> user_lists;

    public List<SearchData> getSearch_lists() {
        // search_lists wins whenever it is non-null, even if it is empty; only a null search_lists
        // falls back to user_lists. For example, an empty search_lists with a filled user_lists
        // still yields the empty list, and the result is null when both lists are null.
        return search_lists != null ? search_lists : user_lists;
    }

    /**
     * Declared as a non-static inner class, so every instance is tied to an enclosing
     * GetSearchDataRespBean and cannot be created without one.
     */
    public class SearchData {

        private int user_id;
        private String nickname;
        private int age; // 年龄
        private String avatar;
        private int gender;
        private String per_sign; // 签名
        private String profession_tags; // 职业标签
        private int online_status;
        private int live_record_id; // 直播的ID


        class UserGrade {
            private String grade;
            private String color;

            public String getColor() {
                return color;
            }

            public String getGrade() {
                return grade;
            }
        }

        public int getAge() {
            return age;
        }

        public String getAvatar() {
            return avatar;
        }

        public int getGender() {
            return gender;
        }

        public int getLive_record_id() {
            return live_record_id;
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

        public String getProfession_tags() {
            return profession_tags;
        }

        public int getUser_id() {
            return user_id;
        }

        /**
         * online_status is the only field with a setter, so it is the only value that can be
         * changed after the entry is built.
         */
        public void setOnline_status(int online_status) {
            this.online_status = online_status;
        }
    }
}
