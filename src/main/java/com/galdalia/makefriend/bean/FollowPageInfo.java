/*
 * Holds a response split into three lists: two of LiveInfoBean and one of
 * GetUserDynamicDataRespBean.UserDynamicData. Each getter returns the stored list reference as it
 * is, which is null until its setter runs or the field is filled.
 */
package com.galdalia.makefriend.bean;

import com.alrirel.usermanager.model.GetUserDynamicDataRespBean;

import java.util.List;

public class FollowPageInfo {

    private List<LiveInfoBean> follow_lists;
    private List<LiveInfoBean> recommand_list;
    private List<GetUserDynamicDataRespBean.UserDynamicData> dynamic_list;

    public List<GetUserDynamicDataRespBean.UserDynamicData> getDynamic_list() {
        return dynamic_list;
    }

    public List<LiveInfoBean> getFollow_lists() {
        return follow_lists;
    }

    public List<LiveInfoBean> getRecommand_list() {
        return recommand_list;
    }

    public void setDynamic_list(List<GetUserDynamicDataRespBean.UserDynamicData> dynamic_list) {
        this.dynamic_list = dynamic_list;
    }

    public void setFollow_lists(List<LiveInfoBean> follow_lists) {
        this.follow_lists = follow_lists;
    }

    public void setRecommand_list(List<LiveInfoBean> recommand_list) {
        this.recommand_list = recommand_list;
    }
}
