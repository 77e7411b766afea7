package com.garlelix.userinfo.bean;

import java.util.List;

public String getId() {
        return id;
    }

    private String fid;

    public String getFid() {
        return fid;
    }

}
