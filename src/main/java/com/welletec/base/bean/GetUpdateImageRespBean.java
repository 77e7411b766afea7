/*
 * Answer to an image upload, carrying the uploaded addresses as one string read through getImages.
 */
package com.welletec.base.bean;

import java.io.Serializable;

/**
 * Addresses of uploaded images.
 */
public class GetUpdateImageRespBean implements Serializable {
    private String images;

    public String getImages() {
        return images;
    }

}
