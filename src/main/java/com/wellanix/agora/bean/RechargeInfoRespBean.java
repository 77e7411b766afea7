package com.wellanix.agora.bean;

import java.util.List;

/**
 * Pairs a list of RechargeTask with the user's money, kept as a String.
 */
public class RechargeInfoRespBean {
    private List<RechargeTask> list;
    private String user_money;

    public List<RechargeTask> getList() {
        return list;
    }

    public String getUser_money() {
        return user_money;
    }
}
