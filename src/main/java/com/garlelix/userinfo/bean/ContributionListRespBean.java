/*
 * Carries one page of a live-room contribution ranking from getRankList, made up of the ranked
 * entries plus the viewing user's own position. RankItem adapts each entry to the ContributionItem
 * interface so list code can read avatar, nickname and amount through it, while UserRank is read
 * through plain getters.
 */
package com.garlelix.userinfo.bean;

import com.prisavik.userinfo.mvp.contribution.ContributionItem;

import java.util.ArrayList;
import java.util.List;

public class ContributionListRespBean {
    /**
     * Starts as an empty list so a fresh instance returns an empty list instead of null;
     * setRank_list replaces it and can still set null.
     */
    private List<RankItem> rank_list = new ArrayList<>();
    private UserRank user_rank;

    public List<RankItem> getRank_list() {
        return rank_list;
    }

    public void setRank_list(List<RankItem> rank_list) {
        this.rank_list = rank_list;
    }

    public UserRank getUser_rank() {
        return user_rank;
    }

    public void setUser_rank(UserRank user_rank) {
        this.user_rank = user_rank;
    }

    public static class RankItem implements ContributionItem {
        private String nickname;
        private String avatar;
        /**
         * Held as a long, so totals above the int limit of 2147483647 keep their value.
         */
        private long coin;

        public String getNickname() { return nickname; }
        public void setNickname(String nickname) { this.nickname = nickname; }
        public String getAvatar() { return avatar; }
        public void setAvatar(String avatar) { this.avatar = avatar; }
        public long getCoin() { return coin; }
        public void setCoin(long coin) { this.coin = coin; }

        @Override
        public String getIAvatarUrl() { return avatar; }

        @Override
        public String getINickName() { return nickname; }

        /**
         * Renders the long as plain decimal text with no grouping or units, so 12500 becomes
         * "12500".
         */
        @Override
        public String getIContributionMiBiNumber() { return String.valueOf(coin); }
    }

    /** The viewing user's own place in the rank (0: not ranked). */
    public static class UserRank {
        private int rank;
        private String nickname;
        private String avatar;
        private long coin;

        public int getRank() { return rank; }
        public void setRank(int rank) { this.rank = rank; }
        public String getNickname() { return nickname; }
        public void setNickname(String nickname) { this.nickname = nickname; }
        public String getAvatar() { return avatar; }
        public void setAvatar(String avatar) { this.avatar = avatar; }
        public long getCoin() { return coin; }
        public void setCoin(long coin) { this.coin = coin; }
    }
}
