/*
 * Carries a list of BalancedetailsItem rows and a gold_name string. Both are read-only here and
 * stay null until filled from outside.
 */
package com.garlelix.userinfo.bean;

import java.util.List;

public class GetBalanceDetailsResp {
    private List<BalancedetailsItem> lists;
    private String gold_name;

    public List<BalancedetailsItem> getLists() {
        return lists;
    }

    public String getGold_name() {
        return gold_name;
    }

}
