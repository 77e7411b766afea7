package com.garlelix.userinfo.bean;

import java.util.List;

public int getGoddess_status() {
        return goddess_status;
    }

}
