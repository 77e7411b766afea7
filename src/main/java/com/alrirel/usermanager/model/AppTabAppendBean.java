/*
 * Read-only. show_style is an int whose values are not defined here and reads 0 when absent.
 */
package com.alrirel.usermanager.model;

import java.io.Serializable;

/**
 * 配置追加的子Tab
 */
public class AppTabAppendBean implements Serializable {
    private String id;
    private String title;
    private int show_style;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public int getShow_style() {
        return show_style;
    }
}
