/*
 * Result of getGoddessLiveAuthRes, holding one int goddess_status code, a field
 * GetAuthenInfoRespBean also has.
 */
package com.garlelix.userinfo.bean;

import java.util.List;

public class GetAuthLiveInfoRespBean {
    private int goddess_status;

    public int getGoddess_status() {
        return goddess_status;
    }

}
