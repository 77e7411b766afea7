package com.garlelix.userinfo.bean;

import java.util.List;

public List<GoodMobileBean> getList() {
        return list;
    }

}
