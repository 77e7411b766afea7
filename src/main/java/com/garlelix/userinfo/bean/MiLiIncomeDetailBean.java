/*
 * Models an income listing: the outer object wraps a list of ListBean rows. Each row mixes a
 * user's profile data (id, city, nickname, avatar, profession tags, signature) with a money record
 * (date, credit, pay, charge, status, amount, content, time), plus a gift image string and a
 * count. Every field is read-only here and stays null, or 0 for num, until filled from outside.
 */
package com.garlelix.userinfo.bean;

import java.util.ArrayList;
import java.util.List;

public class MiLiIncomeDetailBean {
    /**
     * Declared as ArrayList rather than List, so whatever fills this field must supply an
     * ArrayList instance.
     */
    private ArrayList<MiLiIncomeDetailBean.ListBean> list;

    public ArrayList<MiLiIncomeDetailBean.ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String user_id;
        private String city;
        private String profession_tags;
        private String gift_images;
        /**
         * num is the only numeric field in the row. credit, pay, charge and amount are kept as
         * text, so callers must parse them before any arithmetic.
         */
        private int num;
        private String nickname;
        private String avatar;
        private String per_sign;
        private String date;
        private String credit;
        private String pay;
        private String charge;
        private String status;
        private String amount;
        private String content;
        private String time;

        public String getUser_id() {
            return user_id;
        }

        public String getCity() {
            return city;
        }

        public String getProfession_tags() {
            return profession_tags;
        }

        public String getGift_images() {
            return gift_images;
        }

        public int getNum() {
            return num;
        }

        public String getNickname() {
            return nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getPer_sign() {
            return per_sign;
        }

        public String getDate() {
            return date;
        }

        public String getCredit() {
            return credit;
        }

        public String getPay() {
            return pay;
        }

        public String getCharge() {
            return charge;
        }

        public String getStatus() {
            return status;
        }

        public String getAmount() {
            return amount;
        }

        public String getContent() {
            return content;
        }

        public String getTime() {
            return time;
        }

    }

}
