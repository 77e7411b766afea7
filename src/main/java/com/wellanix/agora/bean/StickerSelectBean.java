/*
 * Describes one selectable sticker: int id and price, plus images and name Strings.
 * MvpStickerMessageBean holds a list of these.
 */
package com.wellanix.agora.bean;

import java.util.List;

public class StickerSelectBean {
    private int id;
    private String images;
    private String name;
    private int price;

    public int getId() {
        return id;
    }

    public String getImages() {
        return images;
    }

    public String getName() {
        return name;
    }

    public int getPrice() {
        return price;
    }
}
