/*
 * Serializable response carrying recommended videos as a concrete ArrayList, the type
 * DiscoverNavigator.openVideoList accepts.
 */
package com.lanrelor.discovermodule.bean;

import com.alrirel.usermanager.model.BaseRespBean;
import com.alrirel.usermanager.model.RecommendVideo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GetRecommendVideoRespBean extends BaseRespBean implements Serializable {
    private ArrayList<RecommendVideo> lists;

    public ArrayList<RecommendVideo> getLists() {
        return lists;
    }

    public void setLists(List<RecommendVideo> lists) {
        // Copies into a new ArrayList, so later changes to the caller's list do not show here;
        // null stays null.
        this.lists = lists == null ? null : new ArrayList<>(lists);
    }
}
