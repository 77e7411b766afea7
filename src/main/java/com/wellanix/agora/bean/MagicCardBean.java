/*
 * Read-only card record with card_id, image, title and price as strings, and num and status as
 * ints. price is text, so totals such as price times num need parsing first.
 */
package com.wellanix.agora.bean;


public class MagicCardBean {
    private String price;

    public String getPrice() {
        return price;
    }
    private String card_id;
    private String image;
    private int num;
    private int status;
    private String title;

    public String getCard_id() {
        return card_id;
    }

    public String getImage() {
        return image;
    }

    public int getNum() {
        return num;
    }

    public int getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }
}
