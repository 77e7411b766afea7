package com.wellanix.agora.bean;


import java.util.List;

/**
 * Read-only description of one gift event. It holds the sender's avatar and nickname, the
 * recipient's id and names, and the gift name, images, animation, duration, count and price text.
 * It also holds type, gold values, lucky result, message type, scene and a big_prize value. With
 * no setters, each getter returns null, 0 or false until filled.
 */
public class GiftAnimationBean {
    private int big_prize;
    private String from_gift_images;
    /**
     * from_roomid is a boolean whose getter is named getFrom_roomid rather than isFrom_roomid.
     */
    private boolean from_roomid;
    private String gift_animation;
    /**
     * gift_duration is stored as an int; this class fixes no unit for it.
     */
    private int gift_duration;
    private String gift_images;
    private String gift_name;
    private int gift_num;
    private String gift_price_text;
    private int gift_type;
    /**
     * gold is a String while gift_num and gift_duration are ints.
     */
    private String gold;
    private String gold_name;
    private String lucky_get;
    private int msg_type;
    private int scene;
    /**
     * to_nickname and to_user_nickname are separate fields, and neither getter falls back to the
     * other.
     */
    private String to_nickname;
    private String to_user_id;
    private String to_user_nickname;
    private String user_avatar;
    private String user_nickname;

    public int getBig_prize() {
        return big_prize;
    }

    public String getFrom_gift_images() {
        return from_gift_images;
    }

    public boolean getFrom_roomid() {
        return from_roomid;
    }

    public String getGift_animation() {
        return gift_animation;
    }

    public int getGift_duration() {
        return gift_duration;
    }

    public String getGift_images() {
        return gift_images;
    }

    public String getGift_name() {
        return gift_name;
    }

    public int getGift_num() {
        return gift_num;
    }

    public String getGift_price_text() {
        return gift_price_text;
    }

    public int getGift_type() {
        return gift_type;
    }

    public String getGold() {
        return gold;
    }

    public String getGold_name() {
        return gold_name;
    }

    public String getLucky_get() {
        return lucky_get;
    }

    public int getMsg_type() {
        return msg_type;
    }

    public int getScene() {
        return scene;
    }

    public String getTo_nickname() {
        return to_nickname;
    }

    public String getTo_user_id() {
        return to_user_id;
    }

    public String getTo_user_nickname() {
        return to_user_nickname;
    }

    public String getUser_avatar() {
        return user_avatar;
    }

    public String getUser_nickname() {
        return user_nickname;
    }
}
