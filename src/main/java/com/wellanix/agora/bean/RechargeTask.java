package com.wellanix.agora.bean;

import java.util.List;

/**
 * Describes one recharge tier: an id, a name, a money amount as a String, a get_status int and the
 * rewards it grants. All values are read-only here.
 */
public class RechargeTask {
    private int get_status;
    private String id;
    private String money;
    private String name;
    /**
     * Each reward is a RewardEntity with icon, num and title; num is a String, unlike the int
     * counts in other reward types.
     */
    private List<RewardEntity> reward_list;

    public int getGet_status() {
        return get_status;
    }

    public String getId() {
        return id;
    }

    public String getMoney() {
        return money;
    }

    public String getName() {
        return name;
    }

    public List<RewardEntity> getReward_list() {
        return reward_list;
    }

    /**
     * Holds one reward line for display.
     */
    public static class RewardEntity {
        private String icon;
        private String num;
        private String title;

        public String getIcon() {
            return icon;
        }

        public String getNum() {
            return num;
        }

        public String getTitle() {
            return title;
        }
    }
}
