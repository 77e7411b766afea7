/*
 * Models a listing with summary totals. The outer object carries a long credit total, a clearing
 * way, an int percent and a clearing credit, plus a list of ListBean rows with date, charge,
 * credit, pay and status. MiLiIncomeDetailBean.ListBean has fields with the same names, but these
 * rows hold them as int and long, not strings.
 */
package com.garlelix.userinfo.bean;

import java.util.ArrayList;
import java.util.List;

public class MiLiJSDetailBean {
    public static class ListBean {
        private int charge;

        public int getCharge() {
            return charge;
        }

        private long credit;

        public long getCredit() {
            return credit;
        }

        private String date;

        public String getDate() {
            return date;
        }

        private int pay;

        public int getPay() {
            return pay;
        }

        private int status;

        public int getStatus() {
            return status;
        }

    }

    private ArrayList<MiLiJSDetailBean.ListBean> list;
    private long credit;
    private String clearing_way;
    private int percent;
    /**
     * clearing_credit is text while the outer credit is a long, so the two can only be compared
     * after parsing.
     */
    private String clearing_credit;

    public ArrayList<MiLiJSDetailBean.ListBean> getList() {
        return list;
    }

    public long getCredit() {
        return credit;
    }

    public String getClearing_way() {
        return clearing_way;
    }

    public int getPercent() {
        return percent;
    }

    public String getClearing_credit() {
        return clearing_credit;
    }

}
