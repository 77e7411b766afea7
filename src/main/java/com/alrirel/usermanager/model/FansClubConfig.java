package com.alrirel.usermanager.model;

import java.io.Serializable;

/**
 * Switches of the fans club and the guard team (1 = open).
 */
public class FansClubConfig implements Serializable {
    private int open_fans;
    private int open_guard;

    public int getOpen_fans() {
        return open_fans;
    }

    public int getOpen_guard() {
        return open_guard;
    }

}
