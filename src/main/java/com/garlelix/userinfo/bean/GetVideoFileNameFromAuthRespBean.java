/*
 * Holds one video string behind a read-only getter, null until filled from outside.
 */
package com.garlelix.userinfo.bean;

import java.util.List;

public class GetVideoFileNameFromAuthRespBean {
    private String video;

    public String getVideo() {
        return video;
    }

}
