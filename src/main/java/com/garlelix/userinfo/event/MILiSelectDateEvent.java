/*
 * Mutable event carrying a chosen month string and the MiLiIncomeType tab it was chosen on. Both
 * stay null until set, so a receiver may find either one missing.
 */
package com.garlelix.userinfo.event;

import com.garlelix.userinfo.constant.MiLiIncomeType;

/**
 * 米粒明细选择了月份
 */
public class MILiSelectDateEvent {
    private String selectDate;
    private MiLiIncomeType tabType;

    public String getSelectDate() {
        return selectDate;
    }

    public void setSelectDate(String selectDate) {
        this.selectDate = selectDate;
    }

    public MiLiIncomeType getTabType() {
        return tabType;
    }

    public void setTabType(MiLiIncomeType tabType) {
        this.tabType = tabType;
    }
}
