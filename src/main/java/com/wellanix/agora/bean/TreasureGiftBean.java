package com.wellanix.agora.bean;

/**
 * Holds a gift name and an int count.
 */
public class TreasureGiftBean {
    private String gift_name;
    private int num;

    public String getGift_name() {
        return gift_name;
    }

    public int getNum() {
        return num;
    }
}
