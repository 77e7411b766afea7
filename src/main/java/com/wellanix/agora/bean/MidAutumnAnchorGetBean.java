/*
 * Carries one record describing two parties: one set of fields has no prefix (anchor_id, avatar,
 * nickname) and another carries a user_ prefix (user_avatar, user_nickname). It adds record_id,
 * scale, two texts and an h5_url. Every value is read-only here and stays null or 0 unless set
 * from outside.
 */
package com.wellanix.agora.bean;


public class MidAutumnAnchorGetBean {
    private String anchor_id;
    private String avatar;
    private String h5_url;
    private String nickname;
    private String record_id;
    private String scale;
    private String text;
    private String text2;
    /**
     * uid is an int while anchor_id and record_id are Strings, so comparing uid with them needs a
     * conversion.
     */
    private int uid;
    private String user_avatar;
    private String user_nickname;

    public String getAnchor_id() {
        return anchor_id;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getH5_url() {
        return h5_url;
    }

    public String getNickname() {
        return nickname;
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

    public String getText2() {
        return text2;
    }

    public int getUid() {
        return uid;
    }

    public String getUser_avatar() {
        return user_avatar;
    }

    public String getUser_nickname() {
        return user_nickname;
    }
}
