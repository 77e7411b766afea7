package com.wellanix.agora.bean;


public class StickerBean {
    private int duration;
    private String path;

    public StickerBean(String arg0, int arg1) {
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
