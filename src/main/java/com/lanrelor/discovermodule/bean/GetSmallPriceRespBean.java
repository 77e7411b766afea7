/*
 * Response listing price items, each a name and price kept as strings.
 */
package com.lanrelor.discovermodule.bean;

import com.alrirel.usermanager.model.BaseRespBean;

import java.util.List;

public class GetSmallPriceRespBean extends BaseRespBean {
    private List<PriceItemData> lists;

    public List<PriceItemData> getLists() {
        return lists;
    }

    /**
     * Inner (non-static) class, so each instance needs an enclosing GetSmallPriceRespBean. Fields
     * are package-private with no setters.
     */
    public class PriceItemData {
        String name;
        String price;

        public String getName() {
            return name;
        }

        public String getPrice() {
            return price;
        }
    }
}
