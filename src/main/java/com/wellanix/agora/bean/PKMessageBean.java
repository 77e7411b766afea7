/*
 * Carries a PK message between two users: the local uid, avatar and nickname, plus the pk_
 * counterpart fields. Only the five-argument constructor writes fields, so match_type, pkId,
 * pk_roomid, pk_uid, response, roomid and same_level keep their defaults of 0, null or false
 * unless set from outside.
 */
package com.wellanix.agora.bean;


public class PKMessageBean {
    private String avatar;
    private int match_type;
    private String nickname;
    private int pkId;
    private String pk_avatar;
    private String pk_nickname;
    private String pk_roomid;
    private int pk_uid;
    private int response;
    private boolean roomid;
    private int same_level;
    private int uid;

    /**
     * The no-argument constructor leaves every field at its default.
     */
    public PKMessageBean() {
    }

    /**
     * Fills only the display fields of both sides; for example, new PKMessageBean(7, a, n, pa, pn)
     * leaves getPk_uid() returning 0.
     */
    public PKMessageBean(int uid, String avatar, String nickname, String pk_avatar, String pk_nickname) {
        this.uid = uid;
        this.avatar = avatar;
        this.nickname = nickname;
        this.pk_avatar = pk_avatar;
        this.pk_nickname = pk_nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getMatch_type() {
        return match_type;
    }

    public String getNickname() {
        return nickname;
    }

    public int getPkId() {
        return pkId;
    }

    public String getPk_avatar() {
        return pk_avatar;
    }

    public String getPk_nickname() {
        return pk_nickname;
    }

    public String getPk_roomid() {
        return pk_roomid;
    }

    public int getPk_uid() {
        return pk_uid;
    }

    public int getResponse() {
        return response;
    }

    /**
     * roomid is a boolean distinct from the String pk_roomid, and this getter uses the get prefix
     * instead of is.
     */
    public boolean getRoomid() {
        return roomid;
    }

    public int getSame_level() {
        return same_level;
    }

    public int getUid() {
        return uid;
    }
}
