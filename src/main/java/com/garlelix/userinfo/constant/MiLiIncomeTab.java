/*
 * The two sub-tabs of the MiLi detail page, each with the title text shown on its tab.
 */
package com.garlelix.userinfo.constant;

/**
 * 米粒明细页的子页签
 */
public enum MiLiIncomeTab {
    IncomeDetail("收益明细"),
    JSDetail("结算明细");

    private final String name;

    MiLiIncomeTab(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
