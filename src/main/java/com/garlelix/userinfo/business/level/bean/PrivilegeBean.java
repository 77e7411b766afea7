/*
 * Immutable holder for one level privilege: an icon resource id, a name and a description, all set
 * once by the constructor and only read through getters.
 */
package com.garlelix.userinfo.business.level.bean;

/**
 * 等级特权: 图标、名称、说明
 */
public class PrivilegeBean {
    private final int iconRes;
    private final String name;
    private final String desc;

    public PrivilegeBean(int iconRes, String name, String desc) {
        this.iconRes = iconRes;
        this.name = name;
        this.desc = desc;
    }

    public int getIconRes() {
        return iconRes;
    }

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }
}
