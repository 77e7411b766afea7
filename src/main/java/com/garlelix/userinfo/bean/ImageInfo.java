/*
 * Holds a single url string behind a read-only getter.
 */
package com.garlelix.userinfo.bean;

import java.util.List;

public class ImageInfo {
    private String url;

    public String getUrl() {
        return url;
    }

}
