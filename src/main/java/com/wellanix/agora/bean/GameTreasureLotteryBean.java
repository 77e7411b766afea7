package com.wellanix.agora.bean;

import java.util.List;


/**
 * Read-only lottery data: a list of TreasureEntity items, each with an id, group_id, name and int
 * price, plus a config holding one int status.
 */
public class GameTreasureLotteryBean {
    private List<TreasureEntity> list;

    public List<TreasureEntity> getList() {
        return list;
    }
    private ConfigEntity config;

    public ConfigEntity getConfig() {
        return config;
    }

    public static class ConfigEntity {
        private int status;

        public int getStatus() {
            return status;
        }
    }

    public static class TreasureEntity {
        private int id;
        /**
         * group_id is stored per item; this class does no grouping or sorting itself.
         */
        private int group_id;
        private String name;
        private int price;

        public int getId() {
            return id;
        }

        public int getGroup_id() {
            return group_id;
        }

        public String getName() {
            return name;
        }

        public int getPrice() {
            return price;
        }
    }
}
