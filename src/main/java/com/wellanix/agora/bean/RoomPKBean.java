/*
 * Carries the full state of a PK between two rooms: each side's uid, nickname, avatar, fighting
 * score, donor list and PKLevelInfoBean, plus stage, timing, mvp, win_uid and mask values. Local
 * fields have no prefix and the opponent's fields use pk_ or rival_. No method writes a field, so
 * every value is as received, or 0 or null when absent.
 */
package com.wellanix.agora.bean;

import java.util.List;

public class RoomPKBean {
    /**
     * baoji and stage are declared ahead of the other fields; field order has no effect on reading
     * or writing them.
     */
    private int baoji;

    public int getBaoji() {
        return baoji;
    }
    private int stage;

    public int getStage() {
        return stage;
    }
    private String avatar;
    private String baoji_msg;
    private String buff;
    private int count_down;
    /**
     * donor and pk_donor hold the two sides' LiveRoomUserListInfo lists, returned by reference.
     */
    private List<LiveRoomUserListInfo> donor;
    private int duration;
    private int fighting;
    private int mvp;
    private String mvp_avatar;
    private String nickname;
    private int pkId;
    private String pk_avatar;
    private List<LiveRoomUserListInfo> pk_donor;
    private int pk_fighting;
    private int pk_mask;
    private String pk_nickname;
    private int pk_type;
    private int pk_uid;
    /**
     * rival_pk_level and self_pk_level may be null independently of each other, so each needs its
     * own null check before use.
     */
    private PKLevelInfoBean rival_pk_level;
    private PKLevelInfoBean self_pk_level;
    private int uid;
    /**
     * win_uid is an int; read it against uid and pk_uid to tell which side it names.
     */
    private int win_uid;

    public String getAvatar() {
        return avatar;
    }

    public String getBaoji_msg() {
        return baoji_msg;
    }

    public String getBuff() {
        return buff;
    }

    public int getCount_down() {
        return count_down;
    }

    public List<LiveRoomUserListInfo> getDonor() {
        return donor;
    }

    public int getDuration() {
        return duration;
    }

    public int getFighting() {
        return fighting;
    }

    public int getMvp() {
        return mvp;
    }

    public String getMvp_avatar() {
        return mvp_avatar;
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

    public List<LiveRoomUserListInfo> getPk_donor() {
        return pk_donor;
    }

    public int getPk_fighting() {
        return pk_fighting;
    }

    public int getPk_mask() {
        return pk_mask;
    }

    public String getPk_nickname() {
        return pk_nickname;
    }

    public int getPk_type() {
        return pk_type;
    }

    public int getPk_uid() {
        return pk_uid;
    }

    public PKLevelInfoBean getRival_pk_level() {
        return rival_pk_level;
    }

    public PKLevelInfoBean getSelf_pk_level() {
        return self_pk_level;
    }

    public int getUid() {
        return uid;
    }

    public int getWin_uid() {
        return win_uid;
    }
}
