/*
 * Holds a sticker path and an int duration. It is built either by the two-argument constructor or
 * from outside data.
 */
package com.wellanix.agora.bean;


public class StickerBean {
    private int duration;
    private String path;

    /**
     * Arguments come path first and duration second, the reverse of the field order.
     */
    public StickerBean(String path, int duration) {
        this.path = path;
        this.duration = duration;
    }

    public StickerBean() {
    }

    public int getDuration() {
        return duration;
    }

    public String getPath() {
        return path;
    }
}
