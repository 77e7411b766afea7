/*
 * Groups three LiveInfoBean lists (recommend, rank and foot) and a rank_url string. Each getter
 * returns the stored reference as it is, and each setter replaces it, so any of them can be null.
 */
package com.galdalia.makefriend.bean;

import java.util.List;

public class SearchResult {

    private List<LiveInfoBean> recommend;

    private List<LiveInfoBean> rank;

    /**
     * A plain string kept beside the rank list; setting one does not touch the other.
     */
    private String rank_url;

    private List<LiveInfoBean> foot;

    public List<LiveInfoBean> getFoot() {
        return foot;
    }

    public List<LiveInfoBean> getRank() {
        return rank;
    }

    public String getRank_url() {
        return rank_url;
    }

    public List<LiveInfoBean> getRecommend() {
        return recommend;
    }

    public void setFoot(List<LiveInfoBean> foot) {
        this.foot = foot;
    }

    public void setRank(List<LiveInfoBean> rank) {
        this.rank = rank;
    }

    public void setRank_url(String rank_url) {
        this.rank_url = rank_url;
    }

    public void setRecommend(List<LiveInfoBean> recommend) {
        this.recommend = recommend;
    }

}
