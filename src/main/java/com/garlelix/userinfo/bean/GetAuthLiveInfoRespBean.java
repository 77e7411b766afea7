package com.garlelix.userinfo.bean;

import java.util.List;

public class GetAuthLiveInfoRespBean {
    private String goddess_status;

    public String getGoddess_status() {
        return goddess_status;
    }

}
