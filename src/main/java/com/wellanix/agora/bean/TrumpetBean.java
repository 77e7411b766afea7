package com.wellanix.agora.bean;


/**
 * Describes one trumpet item: id, image, name and count. Only name can be changed after the bean
 * is built.
 */
public class TrumpetBean {
    private int id;
    private String img_url;
    private String name;
    private int num;

    public int getId() {
        return id;
    }

    public String getImg_url() {
        return img_url;
    }

    public String getName() {
        return name;
    }

    /**
     * Replaces the name in place; every holder of this instance sees it.
     */
    public void setName(String name) {
        this.name = name;
    }

    public int getNum() {
        return num;
    }
}
