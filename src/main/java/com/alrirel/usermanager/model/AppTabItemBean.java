/*
 * tab_list holds the same type, so tabs can nest to any depth, and a leaf has an empty or null
 * tab_list. ArrayList is Serializable, which keeps the whole tree serializable.
 */
package com.alrirel.usermanager.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 首页Tab配置：类型、默认选中的子Tab、子Tab列表与追加的子Tab
 */
public class AppTabItemBean implements Serializable {
    private String type;
    private String select;
    private ArrayList<AppTabItemBean> tab_list;
    private ArrayList<AppTabAppendBean> tab_list_append;

    public String getType() {
        return type;
    }

    public String getSelect() {
        return select;
    }

    public ArrayList<AppTabItemBean> getTab_list() {
        return tab_list;
    }

    public ArrayList<AppTabAppendBean> getTab_list_append() {
        return tab_list_append;
    }
}
