package com.wellanix.agora.bean;

import java.util.List;

public class LeaveRecommendAnchorBean {
    private String cover_url;
    private String nickname;
    private String online_num;
    private int online_status;

    public String getCover_url() {
        return cover_url;
    }

    public String getNickname() {
        return nickname;
    }

    public String getOnline_num() {
        return online_num;
    }

    public int getOnline_status() {
        return online_status;
    }
}
