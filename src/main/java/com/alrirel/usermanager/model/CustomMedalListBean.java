package com.alrirel.usermanager.model;

import java.util.List;

public class CustomMedalListBean {
    private List<String> data_list;

    public List<String> getData_list() {
        return data_list;
    }

}
