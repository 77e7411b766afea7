/*
 * Level screen with two swipeable tabs, a UserLevelFragment and a GoddessLevelFragment, both built
 * from the same UserGradeInfo. The info comes from the intent, is replaced by saved state after
 * recreation and is saved again in onSaveInstanceState. initEventAndData builds the pages,
 * attaches the tab strip and opens the goddess tab for goddess users, otherwise the user tab; the
 * back icon finishes the screen.
 */
package com.garlelix.userinfo.business.level;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dralefen.StringDecoder;
import com.welletec.base.mvp.BasePresenter;
import com.welletec.base.mvp.YRBaseActivity;
import com.alrirel.usermanager.UserSessionManager;
import com.gartatia.tool.AppUtils2;
import com.ixbelio.uikit.PagerSlidingTabStripUser;
import com.garlelix.userinfo.R;
import com.garlelix.userinfo.business.index.UserGradeInfo;

import java.util.ArrayList;
import java.util.List;

public class MyLevelActivity extends YRBaseActivity implements View.OnClickListener {

    /**
     * Intent and saved-state key that carries the UserGradeInfo.
     */
    public static final String EXTRA_USER_INFO = StringDecoder.decode("");

    private ImageView backView;
    private PagerSlidingTabStripUser tabStrip;
    private ViewPager viewPager;

    private LevelPagerAdapter pagerAdapter;

    /**
     * Page order matters: index 0 is the user page and index 1 the goddess page, which the initial
     * setCurrentItem relies on.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    UserGradeInfo userInfo;

    @Override
    protected int getLayoutId() {
        return R.layout.userinfo_activity_my_level;
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        userInfo = (UserGradeInfo) getIntent().getSerializableExtra(EXTRA_USER_INFO);
        if (savedInstanceState != null) {
            // Saved state wins over the intent so recreated pages get the last saved info.
            userInfo = (UserGradeInfo) savedInstanceState.getSerializable(EXTRA_USER_INFO);
        }
        tabStrip = findViewById(R.id.tab_bar);
        viewPager = findViewById(R.id.view_pager);
        backView = findViewById(R.id.iv_back);
        backView.setOnClickListener(this);

        fragments.add(UserLevelFragment.newInstance(userInfo));
        fragments.add(GoddessLevelFragment.newInstance(userInfo));

        pagerAdapter = new LevelPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);

        // Attached after setAdapter, so the pager it receives already has its adapter and page
        // titles.
        tabStrip.setViewPager(viewPager);
        tabStrip.setIndicatorRound(AppUtils2.dp2px(mContext, 2.0F));


        // The limit equals the page count, so with two pages neither one is destroyed when off
        // screen.
        viewPager.setOffscreenPageLimit(fragments.size());

        // These callbacks only log; page changes alter no state here.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
                Log.d(StringDecoder.decode(""), StringDecoder.decode("") + i + StringDecoder.decode("") + i1);
            }

            @Override
            public void onPageSelected(int i) {
            }

            @Override
            public void onPageScrollStateChanged(int i) {
                Log.d(StringDecoder.decode(""), StringDecoder.decode(""));
            }
        });

        // Goddess users start on index 1, all others on index 0.
        if (UserSessionManager.getInstance(mContext).getUser().isGoddess()) {
            viewPager.setCurrentItem(1);
        } else {
            viewPager.setCurrentItem(0);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable(EXTRA_USER_INFO, userInfo);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        }
    }

    /**
     * Holds the caller's list itself, so the order built in initEventAndData is the page order.
     */
    public static class LevelPagerAdapter extends FragmentPagerAdapter {

        private List<Fragment> fragments;

        public LevelPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public int getCount() {
            // A null list gives zero pages instead of failing.
            return fragments == null ? 0 : fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles come from each fragment's getTitle; any other fragment type gets an empty
            // title.
            Fragment fragment = fragments.get(position);
            if (fragment instanceof UserLevelFragment) {
                return ((UserLevelFragment) fragment).getTitle();
            } else if (fragment instanceof GoddessLevelFragment) {
                return ((GoddessLevelFragment) fragment).getTitle();
            }
            return "";
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
    }
}
