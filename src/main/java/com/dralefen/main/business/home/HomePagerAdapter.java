/*
 * Pager adapter that serves prebuilt fragments from the list it is given, by position, and takes
 * each page title from that fragment's own getTitle.
 */
package com.dralefen.main.business.home;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.welletec.base.mvp.BaseMvpFragment;

import java.util.List;

public class HomePagerAdapter extends FragmentPagerAdapter {
    private List<BaseMvpFragment> fragments;

    public HomePagerAdapter(FragmentManager fm,List<BaseMvpFragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages; getPageTitle and getItem have no such check.
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return fragments.get(position).getTitle();

    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }
}
