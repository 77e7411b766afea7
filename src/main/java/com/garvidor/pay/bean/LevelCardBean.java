/*
 * Describes one card of the level page: an id, name, level number, an int get_status and the
 * RewardListEntity items it carries. GetUserLevelInfoRespBean holds these cards in card_list.
 */
package com.garvidor.pay.bean;

import java.util.List;

/**
 * 等级卡：等级、名称、领取状态及奖励
 */
public class LevelCardBean {
    private String id;
    private String name;
    private int level;
    /**
     * get_status is a raw int, and nothing here maps its values.
     */
    private int get_status;
    private List<RewardListEntity> reward_list;

    public String getId() { return id; }
    public String getName() { return name; }
    public int getLevel() { return level; }
    public int getGet_status() { return get_status; }
    public List<RewardListEntity> getReward_list() { return reward_list; }

    public static class RewardListEntity {
        private String icon;
        private String title;
        private String type;
        private String animation;
        private String remark;

        public String getIcon() { return icon; }
        public String getTitle() { return title; }
        public String getType() { return type; }
        public String getAnimation() { return animation; }
        public String getRemark() { return remark; }
    }
}
