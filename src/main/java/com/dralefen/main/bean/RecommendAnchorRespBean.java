/*
 * Pairs a list of RecommendAnchorBean entries with an int interval; MainIndexBottomTabSettingBean
 * carries one of these in its anchor_recommend field.
 */
package com.dralefen.main.bean;

import com.alrirel.usermanager.model.RecommendAnchorBean;

import java.util.List;

public class RecommendAnchorRespBean {

    private int     interval_time;//主播推荐间隔时间
    /**
     * Null until set, so callers must check it before iterating.
     */
    private List<RecommendAnchorBean> datalist;

    public List<RecommendAnchorBean> getDatalist() {
        return datalist;
    }

    public int getInterval_time() {
        return interval_time;
    }

    public void setDatalist(List<RecommendAnchorBean> datalist) {
        this.datalist = datalist;
    }

    public void setInterval_time(int interval_time) {
        this.interval_time = interval_time;
    }
}
