/*
 * Holds one int id plus image and title strings; nothing in the class writes them, so they read as
 * 0 or null unless set reflectively.
 */
package com.wellanix.agora.bean;


public class GiftInfo {
    private int id;
    private String image;
    private String title;

    public int getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getTitle() {
        return title;
    }
}
