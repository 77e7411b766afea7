/*
 * Holds two image strings and a long id. No setter or constructor assigns them, so they read null
 * and 0 until filled.
 */
package com.garlelix.userinfo.bean;

import java.util.List;

public class JsonAlbum {
    private String images;
    private String images2;
    private long id;

    public String getImages() {
        return images;
    }

    public String getImages2() {
        return images2;
    }

    public long getId() {
        return id;
    }

}
