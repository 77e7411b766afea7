package com.wellanix.agora.bean;


public class RoomPKResultBean {
    private int count_down;
    private int mvp;
    private String mvp_avatar;
    private boolean revenger;
    private PKLevelInfoBean rival_pk_level;
    private PKLevelInfoBean self_pk_level;
    private int win_uid;

    public int getCount_down() {
        return count_down;
    }

    public int getMvp() {
        return mvp;
    }

    public String getMvp_avatar() {
        return mvp_avatar;
    }

    public boolean getRevenger() {
        return revenger;
    }

    public PKLevelInfoBean getRival_pk_level() {
        return rival_pk_level;
    }

    public PKLevelInfoBean getSelf_pk_level() {
        return self_pk_level;
    }

    public int getWin_uid() {
        return win_uid;
    }
}
