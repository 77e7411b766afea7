package com.wellanix.agora.bean;


/**
 * Read-only holder of three strings, animation, images_bg and name, with no setters.
 */
public class EnterExt {
    private String animation;
    private String images_bg;
    private String name;

    public String getAnimation() {
        return animation;
    }

    public String getImages_bg() {
        return images_bg;
    }

    public String getName() {
        return name;
    }
}
