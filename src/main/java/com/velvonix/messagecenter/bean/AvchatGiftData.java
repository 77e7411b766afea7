/*
 * Describes one gift entry: its id, name, icon and images, price text with an earlier price and a
 * discount flag, a tab, and a list of selectable quantities. The class only stores and returns
 * values. The nested Quantities list gives each quantity option its own count, description and
 * animation flag. Both levels are Serializable, so a whole gift with its options can be passed
 * between components.
 */
package com.velvonix.messagecenter.bean;

import java.io.Serializable;
import java.util.List;

public class AvchatGiftData implements Serializable {
    private String animation;
    private String former_price_text;
    private int gift_id;
    /**
     * gift_num is a String here, while Quantities.num is an int. A quantity chosen from the list
     * has to be converted before it can be stored back through setGift_num.
     */
    private String gift_num;
    private String gift_type;
    private String icon;
    private int icon_type;
    private String images;
    private int is_discount;
    private String name;
    private String price_text;
    /**
     * This list has no setter and is null until filled. Callers must check it for null before
     * iterating.
     */
    private List<Quantities> quantities;
    private String remark;
    private int tab;

    public String getAnimation() {
        return animation;
    }

    public String getFormer_price_text() {
        return former_price_text;
    }

    public int getGift_id() {
        return gift_id;
    }

    public String getGift_num() {
        return gift_num;
    }

    public String getGift_type() {
        return gift_type;
    }

    public String getIcon() {
        return icon;
    }

    public int getIcon_type() {
        return icon_type;
    }

    public String getImages() {
        return images;
    }

    public int getIs_discount() {
        return is_discount;
    }

    public String getName() {
        return name;
    }

    public String getPrice_text() {
        return price_text;
    }

    public List<Quantities> getQuantities() {
        return quantities;
    }

    public String getRemark() {
        return remark;
    }

    public int getTab() {
        return tab;
    }

    public void setAnimation(String animation) {
        this.animation = animation;
    }

    public void setGift_id(int gift_id) {
        this.gift_id = gift_id;
    }

    public void setGift_num(String gift_num) {
        this.gift_num = gift_num;
    }

    public void setIcon_type(int icon_type) {
        this.icon_type = icon_type;
    }

    public void setImages(String images) {
        this.images = images;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPrice_text(String price_text) {
        this.price_text = price_text;
    }

    public void setTab(int tab) {
        this.tab = tab;
    }

    /**
     * Quantities is a non-static inner class. Each instance holds a hidden reference to its
     * enclosing AvchatGiftData, and creating one in code needs an outer instance, as in gift.new
     * Quantities(). Serializing a Quantities also writes that enclosing gift.
     */
    public class Quantities implements Serializable{
        /**
         * This animation is an int flag. It is separate from the enclosing class's String
         * animation field.
         */
        int animation;
        String desc;
        int num;

        public int getAnimation() {
            return animation;
        }

        public String getDesc() {
            return desc;
        }

        public int getNum() {
            return num;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setNum(int num) {
            this.num = num;
        }
    }
}
