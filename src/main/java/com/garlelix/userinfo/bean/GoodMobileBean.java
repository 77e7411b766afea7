package com.garlelix.userinfo.bean;

import java.util.List;

public class GoodMobileBean {
    private int id;

    public int getId() {
        return id;
    }

    private String fid;

    public String getFid() {
        return fid;
    }

}
