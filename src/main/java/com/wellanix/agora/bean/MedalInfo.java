/*
 * Carries one medal entry: the gift it is tied to, the sending requirement, a status and an
 * avatar, all returned unchanged by getters. gift_id is the only int; gift_price and status are
 * Strings, so numeric or state checks need parsing or string comparison.
 */
package com.wellanix.agora.bean;


public class MedalInfo {
    private String gift_icon;
    private int gift_id;
    private String gift_name;
    private String gift_price;
    private String send_require_content;
    private String status;
    private String user_avatar;

    public String getGift_icon() {
        return gift_icon;
    }

    public int getGift_id() {
        return gift_id;
    }

    public String getGift_name() {
        return gift_name;
    }

    public String getGift_price() {
        return gift_price;
    }

    public String getSend_require_content() {
        return send_require_content;
    }

    public String getStatus() {
        return status;
    }

    public String getUser_avatar() {
        return user_avatar;
    }
}
