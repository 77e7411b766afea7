/*
 * Backpack screen that shows seven fragments as pages of a ViewPager, with a sliding tab strip
 * bound to it. initEventAndData creates the fragments and adds them to the list in a fixed order,
 * and that order becomes the tab order. It then hands the list to TabPagerAdapter, sets the
 * adapter on the pager, and only afterwards binds the strip, so the strip can read the pages. No
 * presenter is used.
 */
package com.garlelix.userinfo.business.child.backpack;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.welletec.base.mvp.BaseMvpFragment;
import com.welletec.base.mvp.BasePresenter;
import com.welletec.base.mvp.YRBaseActivity;
import com.welletec.base.widget.TabPagerAdapter;
import com.gartatia.tool.DensityUtil;
import com.ixbelio.uikit.PagerSlidingTabStripUser;
import com.garlelix.userinfo.R;
import com.garlelix.userinfo.business.child.backpack.child.MyChatFrameFragment;
import com.garlelix.userinfo.business.child.backpack.child.MyDaoJuFrameFragment;
import com.garlelix.userinfo.business.child.backpack.child.MyEntranceAnimationFragment;
import com.garlelix.userinfo.business.child.backpack.child.MyGiftListFragment;
import com.garlelix.userinfo.business.child.backpack.child.MyHeaderFrameFragment;
import com.garlelix.userinfo.business.child.backpack.child.MyMedalFrameFragment;
import com.garlelix.userinfo.business.child.backpack.child.MyMountsFragment;

import java.util.ArrayList;
import java.util.List;

public class BackpackActivity extends YRBaseActivity {


    private PagerSlidingTabStripUser tabBar;


    private TabPagerAdapter pagerAdapter;

    /**
     * List index equals tab index. Index 0 is the gift list, and the last index is the prop grid.
     */
    private List<BaseMvpFragment> fragments = new ArrayList<>();

    private ViewPager viewPager;

    @Override
    protected int getLayoutId() {
        return R.layout.userinfo_activity_backpack;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        tabBar = (PagerSlidingTabStripUser) findViewById(R.id.tab_bar);
        viewPager = (ViewPager) findViewById(R.id.view_pager);

        Fragment giftListFragment = new MyGiftListFragment();
        Fragment mountsFragment = new MyMountsFragment();
        Fragment chatFrameFragment = new MyChatFrameFragment();
        Fragment entranceAnimationFragment = new MyEntranceAnimationFragment();
        Fragment headerFrameFragment = new MyHeaderFrameFragment();
        Fragment medalFrameFragment = new MyMedalFrameFragment();
        Fragment daoJuFrameFragment = new MyDaoJuFrameFragment();
        // Each cast throws ClassCastException if a fragment is not a BaseMvpFragment. The chat
        // frame and prop fragments are declared as subclasses of it.
        fragments.add((BaseMvpFragment) giftListFragment);
        fragments.add((BaseMvpFragment) mountsFragment);
        fragments.add((BaseMvpFragment) chatFrameFragment);
        fragments.add((BaseMvpFragment) entranceAnimationFragment);
        fragments.add((BaseMvpFragment) headerFrameFragment);
        fragments.add((BaseMvpFragment) medalFrameFragment);
        fragments.add((BaseMvpFragment) daoJuFrameFragment);
        // The child fragments are managed by the activity's support FragmentManager, so they
        // follow this activity's lifecycle.
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), fragments);
        // The pager keeps only the current page and one neighbour on each side attached, so with
        // seven tabs several pages are detached at any moment.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setAdapter(pagerAdapter);
        tabBar.setViewPager(viewPager);
        // The indicator corner radius is 2 dp converted to pixels. For example, on a screen with
        // density 3.0 this gives 6 px.
        tabBar.setIndicatorRound(DensityUtil.dp2px(BackpackActivity.this, 2.0F));

        // The screen always opens on the first tab, the gift list.
        viewPager.setCurrentItem(0);

        // Shows the dot tip on tab position 0.
        tabBar.setNeedDotTipPosition(0);
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }
}
