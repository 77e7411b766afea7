package com.alrirel.usermanager.model;

import java.io.Serializable;

/**
 * Switch and page of the live-room lottery.
 */
public class LotteryDrawConfig implements Serializable {
    private int open_draw;
    private String h5_url;

    public int getOpen_draw() {
        return open_draw;
    }

    public String getH5_url() {
        return h5_url;
    }

}
