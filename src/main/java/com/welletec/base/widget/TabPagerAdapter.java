/*
 * Serves a list of BaseMvpFragments as ViewPager pages, with each tab titled by that fragment's
 * getTitle().
 */
package com.welletec.base.widget;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.welletec.base.mvp.BaseMvpFragment;

import java.util.List;

/**
 * Pages of tab fragments, each titled by its fragment's title.
 */
public class TabPagerAdapter extends FragmentPagerAdapter {
    private final List<BaseMvpFragment> items;

    public TabPagerAdapter(FragmentManager fm, List<BaseMvpFragment> items) {
        super(fm);
        // The caller's list is kept rather than copied, so a change to it needs
        // notifyDataSetChanged.
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null list gives zero pages, so the pager asks for no item or title.
        return items == null ? 0 : items.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return items.get(position).getTitle();
    }

    @Override
    public Fragment getItem(int position) {
        return items.get(position);
    }
}
