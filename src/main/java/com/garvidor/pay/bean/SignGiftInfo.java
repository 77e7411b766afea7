/*
 * An immutable gift record built only through its constructor. It is Serializable and all its
 * fields are Strings or ints, so it can go into a Bundle or Intent with putSerializable.
 */
package com.garvidor.pay.bean;

import java.io.Serializable;

/**
 * 签到奖励礼物（图标、名称、数量）
 */
public class SignGiftInfo implements Serializable {
    private String picUrl;
    private String giftName;
    private int giftNum;

    public SignGiftInfo(String picUrl, String giftName, int giftNum) {
        this.picUrl = picUrl;
        this.giftName = giftName;
        this.giftNum = giftNum;
    }

    public String getPicUrl() { return picUrl; }
    public String getGiftName() { return giftName; }
    public int getGiftNum() { return giftNum; }
}
