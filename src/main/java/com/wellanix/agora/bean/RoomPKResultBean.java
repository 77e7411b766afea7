/*
 * Carries a PK result: winner uid, mvp and its avatar, a count_down, a revenger flag and both
 * sides' PKLevelInfoBean. It can be built from received data or by hand through the four-argument
 * constructor.
 */
package com.wellanix.agora.bean;


public class RoomPKResultBean {
    private int count_down;
    private int mvp;
    private String mvp_avatar;
    private boolean revenger;
    private PKLevelInfoBean rival_pk_level;
    private PKLevelInfoBean self_pk_level;
    private int win_uid;

    public RoomPKResultBean() {
    }

    /**
     * Sets winner, mvp, count_down and mvp avatar in that argument order; revenger stays false and
     * both level fields stay null.
     */
    public RoomPKResultBean(int win_uid, int mvp, int count_down, String mvp_avatar) {
        this.win_uid = win_uid;
        this.mvp = mvp;
        this.count_down = count_down;
        this.mvp_avatar = mvp_avatar;
    }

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
