package com.wellanix.agora.bean;

import com.alrirel.usermanager.model.MedalBean;

import java.util.List;

public class MedalWithTabBean {
    private List<MedalBean> list;

    public List<MedalBean> getList() {
        return list;
    }
}
