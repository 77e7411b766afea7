/*
 * Holds the sign-in response: two titles, two Integer lists, the daily entries as
 * DefaultDatalistBean and the streak entries as ContinuousDatalistBean. Both entry types keep
 * their rewards in the same RewardListBean shape. RewardListBean maps JSON keys made of digits
 * onto Java fields through @SerializedName, because Java identifiers cannot start with a digit.
 */
package com.garvidor.pay.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 签到信息：每日签到、连续签到及各自奖励
 */
public class SignInfoBean {
    private String big_title;
    private String sub_title;
    private List<Integer> sign_list;
    private List<Integer> continuous_check_list;
    private List<DefaultDatalistBean> default_datalist;
    private List<ContinuousDatalistBean> continuous_datalist;

    public String getBig_title() { return big_title; }
    public String getSub_title() { return sub_title; }
    public List<Integer> getSign_list() { return sign_list; }
    public List<Integer> getContinuous_check_list() { return continuous_check_list; }
    public List<DefaultDatalistBean> getDefault_datalist() { return default_datalist; }
    public List<ContinuousDatalistBean> getContinuous_datalist() { return continuous_datalist; }

    /**
     * Because this class is Serializable, the RewardListBean and _$1Bean it holds must be
     * Serializable too. Otherwise Java serialization throws NotSerializableException whenever the
     * field is non-null.
     */
    public static class DefaultDatalistBean implements Serializable {
        private int sign_id;
        private String title;
        private int status;
        private RewardListBean reward_list;

        public int getSign_id() { return sign_id; }
        public String getTitle() { return title; }
        public int getStatus() { return status; }
        public RewardListBean getReward_list() { return reward_list; }

        /**
         * 奖励按类型分组：键 "1"、"2"
         */
        public static class RewardListBean implements Serializable {
            @SerializedName("1")
            private List<_$1Bean> _$1;
            @SerializedName("2")
            private List<_$1Bean> _$2;

            /**
             * get_$1 and getReward1 return the same list, as do get_$2 and getReward2, so either
             * name works.
             */
            public List<_$1Bean> get_$1() { return _$1; }
            public List<_$1Bean> get_$2() { return _$2; }
            public List<_$1Bean> getReward1() { return _$1; }
            public List<_$1Bean> getReward2() { return _$2; }

            public static class _$1Bean implements Serializable {
                private String icon;
                private String title;
                /**
                 * num is an int here, while RechargeTask.RewardEntity keeps num as a String.
                 */
                private int num;

                public String getIcon() { return icon; }
                public String getTitle() { return title; }
                public int getNum() { return num; }
            }
        }
    }

    public static class ContinuousDatalistBean implements Serializable {
        private int sign_id;
        private int day_limit;
        /**
         * Streak entries reuse DefaultDatalistBean.RewardListBean, so both lists parse the same
         * reward shape.
         */
        private DefaultDatalistBean.RewardListBean reward_list;

        public int getSign_id() { return sign_id; }
        public int getDay_limit() { return day_limit; }
        public DefaultDatalistBean.RewardListBean getReward_list() { return reward_list; }
    }
}
