/*
 * Carries one record with the user's nickname, a prize icon and text, a count and a link,
 * mirroring MidAutumnAnchorGetBean but without any avatar fields.
 */
package com.wellanix.agora.bean;


public class MidAutumnUserGetBean {
    private String h5_url;
    private String nickname;
    private int num;
    private String prize_icon;
    private String prize_text;
    private String record_id;
    private String scale;
    private String text;
    /**
     * Unlike MidAutumnAnchorGetBean, uid here is a String, so the two cannot be compared directly.
     */
    private String uid;
    private String user_nickname;

    public String getH5_url() {
        return h5_url;
    }

    public String getNickname() {
        return nickname;
    }

    public int getNum() {
        return num;
    }

    public String getPrize_icon() {
        return prize_icon;
    }

    public String getPrize_text() {
        return prize_text;
    }

    public String getRecord_id() {
        return record_id;
    }

    public String getScale() {
        return scale;
    }

    public String getText() {
        return text;
    }

    public String getUid() {
        return uid;
    }

    public String getUser_nickname() {
        return user_nickname;
    }
}
