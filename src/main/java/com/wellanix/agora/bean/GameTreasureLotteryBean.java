package com.wellanix.agora.bean;

import java.util.List;

public class GameTreasureLotteryBean {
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
}
