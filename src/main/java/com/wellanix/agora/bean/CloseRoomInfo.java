/*
 * Summary data for a closed room: credit, duration, fan and online counts, and gift senders in
 * UserDonateEntity. Only closeInfo has a setter, so it is the one field callers can fill in after
 * construction.
 */
package com.wellanix.agora.bean;

import java.util.List;


public class CloseRoomInfo {
    private String closeInfo;
    private String credit;
    private int duration;
    private int fans_num;
    /**
     * online_num is a String while fans_num is an int, so the two counts need different handling.
     */
    private String online_num;
    private UserDonateEntity user_donate;

    public String getCloseInfo() {
        return closeInfo;
    }

    public void setCloseInfo(String closeInfo) {
        this.closeInfo = closeInfo;
    }

    public String getCredit() {
        return credit;
    }

    public int getDuration() {
        return duration;
    }

    public int getFans_num() {
        return fans_num;
    }

    public String getOnline_num() {
        return online_num;
    }

    public UserDonateEntity getUser_donate() {
        return user_donate;
    }

    /** Who sent gifts during the live: how many, and the senders. */
    public static class UserDonateEntity {
        private String num;
        private List<UserDonateBean> list;

        public String getNum() {
            return num;
        }

        public List<UserDonateBean> getList() {
            return list;
        }
    }
}
