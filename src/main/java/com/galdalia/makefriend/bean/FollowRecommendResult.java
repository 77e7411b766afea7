/*
 * Wraps one list of LiveInfoBean entries. getLists returns it as it is, and it is null until set.
 */
package com.galdalia.makefriend.bean;

import java.util.List;

public class FollowRecommendResult {
    /**
     * The field is package-private, so classes in this package can read or assign it without going
     * through the accessors.
     */
    List<LiveInfoBean> lists;

    public List<LiveInfoBean> getLists() {
        return lists;
    }

    public void setLists(List<LiveInfoBean> lists) {
        this.lists = lists;
    }
}
