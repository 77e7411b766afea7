package com.wellanix.agora.bean;


public class CheckCanAvChatResBean {
    private String balance_tips;
    private String user_id;

    public String getBalance_tips() {
        return balance_tips;
    }

    public String getUser_id() {
        return user_id;
    }

    public static class GoddessInfo {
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
