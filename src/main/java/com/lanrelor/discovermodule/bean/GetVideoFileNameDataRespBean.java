/*
 * Response carrying a single video string, null unless the field is written, since no setter
 * exists.
 */
package com.lanrelor.discovermodule.bean;

import com.alrirel.usermanager.model.BaseRespBean;

public class GetVideoFileNameDataRespBean extends BaseRespBean {
    private String video;

    public String getVideo() {
        return video;
    }
}
