/*
 * Holds a goddess tips string and list, a balance tips string and a user id. Nested GoddessInfo
 * entries carry an id, avatar, nickname and profession tags. Fields are read-only and declared
 * between getters.
 */
package com.wellanix.agora.bean;

import java.util.ArrayList;


public class CheckCanAvChatResBean {
    private String goddess_tips;
    private ArrayList<GoddessInfo> goddess_list;

    public String getGoddess_tips() {
        return goddess_tips;
    }

    /**
     * Declared as ArrayList rather than List, so callers get that concrete type.
     */
    public ArrayList<GoddessInfo> getGoddess_list() {
        return goddess_list;
    }
    private String balance_tips;
    private int user_id;

    public String getBalance_tips() {
        return balance_tips;
    }

    public int getUser_id() {
        return user_id;
    }

    public static class GoddessInfo {
        private int user_id;

        public int getUser_id() {
            return user_id;
        }
        private String avatar;
        private String nickname;
        private String profession_tags;

        public String getAvatar() {
            return avatar;
        }

        public String getNickname() {
            return nickname;
        }

        public String getProfession_tags() {
            return profession_tags;
        }
    }
}
