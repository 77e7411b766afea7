package com.garlelix.userinfo.bean;

import java.util.List;

public class GoodMobileRespBean {
    private List<String> list;

    public List<String> getList() {
        return list;
    }

}
