package com.alrirel.usermanager.model;

import java.io.Serializable;

/**
 * Switch and page of a ranking window (open_rank 1 = shown).
 */
public class RankWindowConfigBean implements Serializable {
    private int open_rank;
    private String h5_url;

    public int getOpen_rank() {
        return open_rank;
    }

    public String getH5_url() {
        return h5_url;
    }

}
