package com.prisavik.userinfo.mvp.contribution;

/**
 * One row of a contribution rank: who gave and how much.
 */
public interface ContributionItem {
    String getIAvatarUrl();

    String getINickName();

    String getIContributionMiBiNumber();
}
