package com.wellanix.agora.bean;


public class CloseRoomInfo {
    private String closeInfo;
    private String credit;
    private int duration;
    private int fans_num;
    private String online_num;
    private UserDonateBean user_donate;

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

    public UserDonateBean getUser_donate() {
        return user_donate;
    }
}
