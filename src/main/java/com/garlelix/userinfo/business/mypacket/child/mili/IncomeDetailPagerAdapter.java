/*
 * Serves a fixed list of BaseMvpFragment pages to a ViewPager and uses each fragment's own title
 * as its tab label. Both the income activity and the income detail fragment build one.
 */
package com.garlelix.userinfo.business.mypacket.child.mili;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.welletec.base.mvp.BaseMvpFragment;

import java.util.List;

/**
 * Description：妙币明细适配器<br>
 */
public class IncomeDetailPagerAdapter extends FragmentPagerAdapter {

    private List<BaseMvpFragment> fragments;

    public IncomeDetailPagerAdapter(FragmentManager fm, List<BaseMvpFragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        // A null list yields zero pages, so the pager shows nothing instead of throwing.
        return null == fragments ? 0 : fragments.size();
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
