/*
 * Wraps the sign-in result. Only record_id inside recommend_info is exposed, and recommend_info
 * stays null if the response has no such object.
 */
package com.garvidor.pay.bean;

/**
 * 签到结果：签到后推荐的礼包记录
 */
public class SignRespBean {
    private RecommendInfo recommend_info;

    public RecommendInfo getRecommend_info() { return recommend_info; }

    public static class RecommendInfo {
        private int record_id;

        public int getRecord_id() { return record_id; }
    }
}
