package com.wellanix.agora.bean;

import java.util.List;

/**
 * Two mirrored sides, mine and other, each with a DonorBean list plus fighting and reduce strings;
 * keep both sides in step when adding a field. DonorBean carries an avatar, fighting text,
 * nickname and an int rank.
 */
public class DonorListBean {
    private List<DonorBean> mine;
    private String mine_fighting;
    private String mine_reduce;
    private List<DonorBean> other;
    private String other_fighting;
    private String other_reduce;

    public List<DonorBean> getMine() {
        return mine;
    }

    public String getMine_fighting() {
        return mine_fighting;
    }

    public String getMine_reduce() {
        return mine_reduce;
    }

    public List<DonorBean> getOther() {
        return other;
    }

    public String getOther_fighting() {
        return other_fighting;
    }

    public String getOther_reduce() {
        return other_reduce;
    }

    /**
     * rank is an int but fighting is a String, so sorting by fighting needs parsing. rank defaults
     * to 0 when unset.
     */
    public static class DonorBean {
        private String avatar;
        private String fighting;
        private String nickname;
        private int rank;

        public String getAvatar() {
            return avatar;
        }

        public String getFighting() {
            return fighting;
        }

        public String getNickname() {
            return nickname;
        }

        public int getRank() {
            return rank;
        }
    }
}
