package com.wellanix.agora.bean;

import java.util.List;

public class GetFansRankListRespBean {
    private Collection<? extends RechargeTask> list;
    private String self;

    public Collection<? extends RechargeTask> getList() {
        return list;
    }

    public String getSelf() {
        return self;
    }
}
