/*
 * Holds one images string behind a read-only getter, null until filled.
 */
package com.garlelix.userinfo.bean;

import java.util.List;

public class UploadReportPhotoResBean {
    private String images;

    public String getImages() {
        return images;
    }


}
