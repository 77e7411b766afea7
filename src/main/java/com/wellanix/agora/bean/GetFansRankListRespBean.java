package com.wellanix.agora.bean;

import java.util.List;

/**
 * Pairs a ranking list with a separate self entry of the same FansRankInfoBean type.
 */
public class GetFansRankListRespBean {
    private List<FansRankInfoBean> list;
    private FansRankInfoBean self;

    public List<FansRankInfoBean> getList() {
        return list;
    }

    public FansRankInfoBean getSelf() {
        return self;
    }
}
