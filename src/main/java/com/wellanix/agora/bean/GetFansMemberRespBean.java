package com.wellanix.agora.bean;

import java.util.List;

/**
 * Pairs a member list with a separate week_top entry of the same FansMemberInfoBean type.
 */
public class GetFansMemberRespBean {
    private List<FansMemberInfoBean> fans_list;
    private FansMemberInfoBean week_top;

    public List<FansMemberInfoBean> getFans_list() {
        return fans_list;
    }

    public FansMemberInfoBean getWeek_top() {
        return week_top;
    }
}
