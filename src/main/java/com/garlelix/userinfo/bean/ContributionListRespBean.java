package com.garlelix.userinfo.bean;

import java.util.List;

public class ContributionListRespBean {
    private List<String> rank_list;

    public List<String> getRank_list() {
        return rank_list;
    }

}
