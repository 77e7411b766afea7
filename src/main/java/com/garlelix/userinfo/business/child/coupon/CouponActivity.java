/*
 * Hosts two BalanceDetailsFragment pages, built with arguments 0 and 1, in a ViewPager tied to a
 * tab strip whose labels come from titles. The base class calls initEventAndData, which runs
 * initView. initView builds the fragment list and adapter, then selects the first page when the
 * intent's integer extra is 1 and the second page otherwise. There is no presenter.
 */
package com.garlelix.userinfo.business.child.coupon;

import android.graphics.Color;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dralefen.StringDecoder;
import com.welletec.base.mvp.BaseMvpFragment;
import com.welletec.base.mvp.BasePresenter;
import com.welletec.base.mvp.YRBaseActivity;
import com.gartatia.tool.AppUtils2;
import com.ixbelio.uikit.PagerSlidingTabStripUser;
import com.garlelix.userinfo.R;
import com.garlelix.userinfo.business.child.balancedetails.BalanceDetailsFragment;

import java.util.ArrayList;
import java.util.List;

public class CouponActivity extends YRBaseActivity {

    private PagerSlidingTabStripUser tabStrip;
    private ViewPager viewPager;
    private List<BaseMvpFragment> fragments;
    private BalanceDetailsFragment firstFragment;
    private BalanceDetailsFragment secondFragment;
    /**
     * The order must match the fragment list, because getPageTitle indexes this array by page
     * position: index 0 labels firstFragment and index 1 labels secondFragment.
     */
    String titles[] = {StringDecoder.decode(""), StringDecoder.decode("")};
    private FragmentPagerAdapter pagerAdapter;
    private int initialTab;

    @Override
    protected int getLayoutId() {
        return R.layout.userinfo_packet_coupon_frgment;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        initView();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }


    public void initView() {
        // The extra defaults to 1 when it is absent, which opens page 0.
        initialTab = getIntent().getIntExtra(StringDecoder.decode(""), 1);
        tabStrip = (PagerSlidingTabStripUser) findViewById(R.id.tab_bar);
        viewPager = (ViewPager) findViewById(R.id.vp_coupon_fragment_pager);
        firstFragment = BalanceDetailsFragment.newInstance(0);
        secondFragment = BalanceDetailsFragment.newInstance(1);
        fragments = new ArrayList<BaseMvpFragment>();
        fragments.add(firstFragment);
        fragments.add(secondFragment);
        // The adapter stores these same list and array references, so its page count and titles
        // follow them.
        pagerAdapter = new CouponPagerAdapter(getSupportFragmentManager(), fragments, titles);
        viewPager.setAdapter(pagerAdapter);
        tabStrip.setIndicatorRound(AppUtils2.dp2px(this, 2.0F));
        tabStrip.setTabSelectTextColor(Color.parseColor(StringDecoder.decode("")));
        tabStrip.setViewPager(viewPager);
        // Example: an extra of 1, or no extra, shows item 0, while an extra of 0 or 2 shows item
        // 1.
        if (initialTab == 1) {
            viewPager.setCurrentItem(0);
        } else {
            viewPager.setCurrentItem(1);
        }
    }

    /**
     * Declared static, so it holds no reference to the activity; everything it needs comes in
     * through the constructor.
     */
    public static class CouponPagerAdapter extends FragmentPagerAdapter {

        private List<BaseMvpFragment> fragments;
        private String[] titles;

        public CouponPagerAdapter(FragmentManager fm, List<BaseMvpFragment> fragments, String[] titles) {
            super(fm);
            this.fragments = fragments;
            this.titles = titles;
        }

        @Override
        public int getCount() {
            // A null list yields zero pages rather than a NullPointerException.
            return fragments == null ? 0 : fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Each position must index into titles. With two titles and two fragments, positions 0
            // and 1 both resolve.
            return titles[position];
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the instance built in initView rather than creating a new fragment.
            return fragments.get(position);
        }
    }

}
