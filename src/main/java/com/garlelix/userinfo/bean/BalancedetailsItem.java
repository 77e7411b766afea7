/*
 * Holds one balance-detail line (gift image, count, amount, content and time), all as strings, so
 * num and amount need parsing before any arithmetic.
 */
package com.garlelix.userinfo.bean;

import java.util.List;

public class BalancedetailsItem {
    private String gift_images;
    private String num;
    private String amount;
    private String content;
    private String time;

    public String getGift_images() {
        return gift_images;
    }

    public String getNum() {
        return num;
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
