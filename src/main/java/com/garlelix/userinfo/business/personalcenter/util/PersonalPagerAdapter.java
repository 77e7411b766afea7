/*
 * Pager adapter over a fixed list of child fragments and a parallel array of tab titles, where
 * index i of one matches index i of the other.
 */
package com.garlelix.userinfo.business.personalcenter.util;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 个人主页的子页(资料、动态、视频、相册)
 */
public class PersonalPagerAdapter extends FragmentPagerAdapter {
    private final List<Fragment> fragments;
    private final String[] titles;

    public PersonalPagerAdapter(FragmentManager fm, List<Fragment> fragments, String[] titles) {
        // Only the visible page is moved to the resumed state; the others stop at started.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // titles needs an entry for every fragment index.
        return titles[position];
    }
}
