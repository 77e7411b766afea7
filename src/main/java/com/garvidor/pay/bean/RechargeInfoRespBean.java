/*
 * Pairs the user's charged amount, kept as a String, with the RechargeTask list.
 */
package com.garvidor.pay.bean;

import java.util.List;

/**
 * 充值奖励：用户已充金额和各档任务
 */
public class RechargeInfoRespBean {
    private String user_money;
    private List<RechargeTask> list;

    public String getUser_money() { return user_money; }
    public List<RechargeTask> getList() { return list; }
}
