/*
 * Holds a title string and an int id, both read-only here.
 */
package com.garlelix.userinfo.bean;

import java.util.List;

public class Tags {
    private String title;
    private int id;

    public String getTitle() {
        return title;
    }

    public int getId() {
        return id;
    }

}
