/*
 * Read-only result of sending a gift: the gift id and count, the balance kept as a string, and the
 * user_current_exp, user_level_exp and user_grade values. The fields have no setters.
 */
package com.velvonix.messagecenter.bean.resp;

public class SendGiftResp {
    private int gift_id;
    private int gift_num;
    private String balance;
    private int user_current_exp;
    private int user_level_exp;
    private int user_grade;

    public int getGift_id() {
        return gift_id;
    }

    public int getGift_num() {
        return gift_num;
    }

    public String getBalance() {
        return balance;
    }

    public int getUser_current_exp() {
        return user_current_exp;
    }

    public int getUser_level_exp() {
        return user_level_exp;
    }

    public int getUser_grade() {
        return user_grade;
    }
}
