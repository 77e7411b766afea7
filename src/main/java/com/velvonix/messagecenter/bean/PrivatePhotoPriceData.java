/*
 * Carries a currency name, a text, and a list of named integer prices, on top of BaseRespBean. The
 * class only returns these values. The nested PriceData is Serializable, so the whole object, list
 * included, can be passed between components.
 */
package com.velvonix.messagecenter.bean;

import com.alrirel.usermanager.model.BaseRespBean;

import java.io.Serializable;
import java.util.List;

public class PrivatePhotoPriceData extends BaseRespBean implements Serializable {
    private String gold_name;
    private List<PriceData> price_lists;
    private String text_a;

    public String getGold_name() {
        return gold_name;
    }

    public List<PriceData> getPrice_lists() {
        return price_lists;
    }

    public String getText_a() {
        return text_a;
    }

    /**
     * Static, so PriceData needs no outer instance and serializes on its own. Every field is
     * read-only, set only by whatever fills them directly.
     */
    public static class PriceData implements Serializable {
        private String name;
        private int price;

        public String getName() {
            return name;
        }

        public int getPrice() {
            return price;
        }
    }
}
