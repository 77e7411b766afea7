package com.wellanix.agora.bean;

import java.util.List;

public class MedalWithTabBean {
    private Collection<? extends RechargeTask> list;

    public Collection<? extends RechargeTask> getList() {
        return list;
    }
}
