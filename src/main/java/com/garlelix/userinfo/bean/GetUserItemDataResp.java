/*
 * Holds two lists from one response: user rows and LiveInfoBean entries. TrackActivity loads only
 * user_lists into its adapter and does not read recommend_lists.
 */
package com.garlelix.userinfo.bean;

import java.util.List;
import com.galdalia.makefriend.bean.LiveInfoBean;

public class GetUserItemDataResp {
    private List<UserItemData> user_lists;
    private List<LiveInfoBean> recommend_lists;

    public List<UserItemData> getUser_lists() {
        return user_lists;
    }

    public List<LiveInfoBean> getRecommend_lists() {
        return recommend_lists;
    }

}
