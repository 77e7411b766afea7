package com.wellanix.agora.bean;


/**
 * Describes one selectable choice. Every field is read-only except select, which starts false, so
 * nothing is chosen until setSelect(true).
 */
public class AnchorWishSelectInfo {
    private String coin;
    private String gift_type;
    private int id;
    private int min;
    private String name;
    private int price;
    private String unit;
    /**
     * Selection state lives on the item itself, not in a separate index.
     */
    private boolean select;

    public String getCoin() {
        return coin;
    }

    public String getGift_type() {
        return gift_type;
    }

    public int getId() {
        return id;
    }

    public int getMin() {
        return min;
    }

    public String getName() {
        return name;
    }

    public int getPrice() {
        return price;
    }

    public String getUnit() {
        return unit;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
