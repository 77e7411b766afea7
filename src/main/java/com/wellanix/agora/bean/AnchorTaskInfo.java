package com.wellanix.agora.bean;

import java.util.List;

public class AnchorTaskInfo {
    private String config;
    private List<ReceiveInfo> daily_task;
    private List<ReceiveInfo> new_task;
    private UserInfo user_info;
    private List<ReceiveInfo> week_task;

    public String getConfig() {
        return config;
    }

    public List<ReceiveInfo> getDaily_task() {
        return daily_task;
    }

    public List<ReceiveInfo> getNew_task() {
        return new_task;
    }

    public UserInfo getUser_info() {
        return user_info;
    }

    public List<ReceiveInfo> getWeek_task() {
        return week_task;
    }
}
