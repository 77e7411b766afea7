/*
 * One tier of the list held by RechargeInfoRespBean: money is the amount as a String, get_status
 * is a raw int, and reward_list holds the RewardEntity items for that tier.
 */
package com.garvidor.pay.bean;

import java.util.List;

/**
 * 充值奖励的一档：名称、金额、领取状态及奖励
 */
public class RechargeTask {
    private String id;
    private String name;
    private String money;
    private int get_status;
    private List<RewardEntity> reward_list;

    public String getId() { return id; }
    public String getName() { return name; }
    public String getMoney() { return money; }
    public int getGet_status() { return get_status; }
    public List<RewardEntity> getReward_list() { return reward_list; }

    public static class RewardEntity {
        private String icon;
        private String title;
        /**
         * num is a String here, while the sign-in reward _$1Bean keeps num as an int.
         */
        private String num;

        public String getIcon() { return icon; }
        public String getTitle() { return title; }
        public String getNum() { return num; }
    }
}
