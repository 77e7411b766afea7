package com.wellanix.agora.bean;

import java.util.List;

public class GameTreasureLotteryBean {
    private String config;

    public String getConfig() {
        return config;
    }
}
