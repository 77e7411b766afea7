package com.garlelix.userinfo.bean;

import java.util.List;

public String getTitle() {
        return title;
    }

    public int getId() {
        return id;
    }

}
