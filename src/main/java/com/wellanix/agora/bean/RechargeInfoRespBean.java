package com.wellanix.agora.bean;

import java.util.List;

public class RechargeInfoRespBean {
    private Collection<? extends RechargeTask> list;
    private String user_money;

    public Collection<? extends RechargeTask> getList() {
        return list;
    }

    public String getUser_money() {
        return user_money;
    }
}
