/*
 * Describes a single gift with its id, name, images, count and price, plus a balance text and a
 * currency name. It extends BaseRespBean and is Serializable.
 */
package com.velvonix.messagecenter.bean;

import com.alrirel.usermanager.model.BaseRespBean;

import java.io.Serializable;

/**
 * Fields inherited from BaseRespBean are written during serialization only if BaseRespBean is
 * itself Serializable.
 */
public class OneGiftData extends BaseRespBean implements Serializable {
    private String balance_text;
    private int gift_id;
    private String gift_images;
    private String gift_name;
    /**
     * gift_num is a String while gift_price is an int, so working out a total price needs gift_num
     * parsed first.
     */
    private String gift_num;
    private int gift_price;
    private String gold_name;

    public String getBalance_text() {
        return balance_text;
    }

    public int getGift_id() {
        return gift_id;
    }

    public String getGift_images() {
        return gift_images;
    }

    public String getGift_name() {
        return gift_name;
    }

    public String getGift_num() {
        return gift_num;
    }

    public int getGift_price() {
        return gift_price;
    }

    public String getGold_name() {
        return gold_name;
    }
}
