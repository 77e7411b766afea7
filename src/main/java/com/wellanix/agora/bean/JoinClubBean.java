/*
 * Describes one club offering: an icon, id, name, remark, an int recommend flag, and two lists
 * whose element types are the static nested classes below. No code here assigns any field, so
 * values stay at Java defaults unless set reflectively. The list getters return the stored list
 * itself, which may be null.
 */
package com.wellanix.agora.bean;

import java.util.List;

public class JoinClubBean {
    private String icon_url;
    private int id;
    private String name;
    private List<Price_listEntity> price_list;
    private int recommend;
    private String remark;
    private List<Right_listEntity> right_list;

    public String getIcon_url() {
        return icon_url;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<Price_listEntity> getPrice_list() {
        return price_list;
    }

    public int getRecommend() {
        return recommend;
    }

    public String getRemark() {
        return remark;
    }

    public List<Right_listEntity> getRight_list() {
        return right_list;
    }

    /**
     * Each price option has an id, a name and a price. Because price is a String, any sum or
     * comparison of prices needs parsing first.
     */
    public static class Price_listEntity {
        private int id;

        public int getId() {
            return id;
        }
        private String name;
        private String price;

        public String getName() {
            return name;
        }

        public String getPrice() {
            return price;
        }
    }

    /**
     * Each right pairs an icon URL with a right name and has no id, so two entries can only be
     * told apart by those strings.
     */
    public static class Right_listEntity {
        private String icon_url;
        private String right_name;

        public String getIcon_url() {
            return icon_url;
        }

        public String getRight_name() {
            return right_name;
        }
    }
}
