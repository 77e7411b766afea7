/*
 * Categories of MiLi income, each with a numeric type and a display name. Live is 0 and MakeFriend
 * is 1, which matches their ordinals.
 */
package com.garlelix.userinfo.constant;

/**
 * 米粒收益明细的分类, type 即页签位置
 */
public enum MiLiIncomeType {
    Live(0, "直播"),
    MakeFriend(1, "交友");

    private final int type;
    private final String name;

    MiLiIncomeType(int type, String name) {
        this.type = type;
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }
}
