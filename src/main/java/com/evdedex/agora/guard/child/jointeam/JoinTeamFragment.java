/*
 * Hosts a tabbed pager of up to two child pages, a LoveFansFragment and a GuardKnightFragment,
 * each added when the app-wide fans-club config enables it, and both given the same club id. It
 * reads the club id and a one-shot switch flag from its arguments, lets saved state override them,
 * and writes both back on save. While alive it is registered on the default EventBus, and each
 * join event may move the pager to the second page.
 */
package com.evdedex.agora.guard.child.jointeam;

import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.evdedex.agora.R;
import com.evdedex.agora.guard.child.guardknight.GuardKnightFragment;
import com.evdedex.agora.guard.child.lovefans.LoveFansFragment;
import com.dralefen.StringDecoder;
import com.app.base.AppInitManager;
import com.welletec.base.mvp.BaseMvpFragment;
import com.welletec.base.mvp.BasePresenter;
import com.welletec.base.widget.TabPagerAdapter;
import com.alrirel.usermanager.event.JoinLoveFansTeamEvent;
import com.alrirel.usermanager.model.FansClubConfig;
import com.gartatia.tool.DensityUtil;
import com.ixbelio.uikit.PagerSlidingTabStripUser;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class JoinTeamFragment extends BaseMvpFragment {

    /**
     * The same keys are used for the arguments bundle and the saved-state bundle, so restoring
     * reads exactly what the factory and onSaveInstanceState write.
     */
    public static final String ARG_CLUB_ID = StringDecoder.decode("");
    public static final String ARG_SWITCH_ON_JOIN = StringDecoder.decode("");

    private String clubId;
    /**
     * Consumed by the first join event received. After that, only events with a positive type
     * change the page.
     */
    private boolean switchPending;

    private List<BaseMvpFragment> pages = new ArrayList<>();
    private ViewPager viewPager;
    private LoveFansFragment loveFansFragment;
    private GuardKnightFragment guardKnightFragment;
    /**
     * The values go into arguments rather than fields so they survive when the system recreates
     * the fragment through its no-arg constructor.
     */
    public static JoinTeamFragment newInstance(String clubId, boolean switchToJoinPage) {
        JoinTeamFragment fragment = new JoinTeamFragment();
        Bundle args = new Bundle();
        args.putString(ARG_CLUB_ID, clubId);
        args.putBoolean(ARG_SWITCH_ON_JOIN, switchToJoinPage);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.agora_fragment_join_team;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        if (null != arguments) {
            clubId = arguments.getString(ARG_CLUB_ID);
            switchPending = arguments.getBoolean(ARG_SWITCH_ON_JOIN, false);
        }

        // Saved state is read after the arguments, so on recreation the saved flag, possibly
        // already cleared, wins over the original argument value.
        if (null != savedInstanceState) {
            clubId = savedInstanceState.getString(ARG_CLUB_ID);
            switchPending = savedInstanceState.getBoolean(ARG_SWITCH_ON_JOIN, false);
        }

        //注册事件总线
        EventBus.getDefault().register(this);

        PagerSlidingTabStripUser tabView = (PagerSlidingTabStripUser) mContentView.findViewById(R.id.tab_view);
        viewPager = (ViewPager) mContentView.findViewById(R.id.view_pager);
        // A null config adds no pages, leaving the pager empty and the index-1 switch below
        // unreachable.
        FansClubConfig fansclubConfig = AppInitManager.getInstance().getAppInitData().getFansclub_config();
        // Page order follows these checks: with both enabled, index 0 is the fans page and index 1
        // the guard page; with one enabled, that page sits at index 0 and there is no index 1.
        if (fansclubConfig != null && fansclubConfig.getOpen_fans() == 1) {
            loveFansFragment = LoveFansFragment.newInstance(clubId);
            pages.add(loveFansFragment);
        }
        if (fansclubConfig != null && fansclubConfig.getOpen_guard() == 1) {
            guardKnightFragment = GuardKnightFragment.newInstance(clubId);
            pages.add(guardKnightFragment);
        }

        TabPagerAdapter adapter = new TabPagerAdapter(getChildFragmentManager(), pages);
        // Setting the limit to the page count keeps each page created rather than destroyed as the
        // user swipes between tabs.
        viewPager.setOffscreenPageLimit(pages.size());
        viewPager.setAdapter(adapter);
        tabView.setViewPager(viewPager);
        tabView.setIndicatorRound(DensityUtil.dip2px(mActivity, 2.0F));
        viewPager.setCurrentItem(0);
        tabView.setNeedDotTipPosition(0);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initEventAndData so the bus holds no reference to a
        // destroyed fragment.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 加入事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventJoinLoveFansTeamEvent(JoinLoveFansTeamEvent joinLoveFansTeamEvent){
        switchToJoinPageIfPending(joinLoveFansTeamEvent.getType());
    }

    /**
     * 功能描述 处理加入事件时切换到第二页
     */
    private void switchToJoinPageIfPending(int type) {
        // Example with two pages and the flag set: the first event moves to index 1 even if its
        // type is 0, and clears the flag. A later event of type 0 leaves the page, while type 1
        // moves to index 1 again.
        if (switchPending) {
            switchPending = false;
            // With a single page there is no index 1, so the flag is still cleared but nothing
            // moves.
            if (pages.size() > 1) {
                viewPager.setCurrentItem(1);
            }
            return;
        }

        // 已加入：切换到第二页（index=1）
        if (type > 0 && pages.size() > 1) {
            viewPager.setCurrentItem(1);
        }
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(ARG_CLUB_ID,clubId);
        // The current flag is saved, not the argument, so a flag already consumed is not re-armed
        // after recreation.
        outState.putBoolean(ARG_SWITCH_ON_JOIN, switchPending);
    }
}
