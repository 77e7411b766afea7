package com.wellanix.agora.bean;

import java.util.List;

public class StickerSelectBean {
    private int id;
    private List<Object> images;
    private String name;
    private int price;

    public int getId() {
        return id;
    }

    public List<Object> getImages() {
        return images;
    }

    public String getName() {
        return name;
    }

    public int getPrice() {
        return price;
    }
}
