/*
 * Builds a tab pager whose pages depend on the current user and on app init flags. An anchor task
 * page is added first when the user is a live goddess and the anchor task flag equals 1. A normal
 * task page follows when the live task flag equals 1, unless the user is a goddess who is not a
 * live goddess and the friends task flag equals 1. The pager can therefore hold zero, one or two
 * pages. The type and position extras from the launching intent are forwarded to the normal page.
 */
package com.wellanix.agora.business.task;

import android.os.Bundle;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.evdedex.R;
import com.dralefen.StringDecoder;
import com.app.base.AppInitManager;
import com.welletec.base.mvp.BaseMvpFragment;
import com.welletec.base.mvp.BasePresenter;
import com.welletec.base.mvp.YRBaseActivity;
import com.welletec.base.widget.TabPagerAdapter;
import com.alrirel.usermanager.UserSessionManager;
import com.ixbelio.uikit.PagerSlidingTabStripUser;

import java.util.ArrayList;
import java.util.List;

public class TaskPopActivity extends YRBaseActivity {

    private PagerSlidingTabStripUser tabStrip;
    private ViewPager viewPager;
    private TabPagerAdapter pagerAdapter;
    /**
     * These keys are used both to read the launching intent and to write the normal page's
     * arguments, so that page reads them under the same names.
     */
    public static final String TYPE_EXTRA = StringDecoder.decode("");
    public static final String POSITION_EXTRA = StringDecoder.decode("");
    private List<BaseMvpFragment > taskFragments;

    @Override
    protected int getLayoutId() {
        return R.layout.agora_avtivity_task_pop;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        tabStrip = (PagerSlidingTabStripUser) findViewById(R.id.tab_view);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        findViewById(R.id.rl_finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        taskFragments = new ArrayList<>();
        // When added, this page is always tab 0.
        if (UserSessionManager.getInstance(mContext).getUser().isLiveGoddess()
                && AppInitManager.getInstance().getAppInitData().getOpen_anchor_task() == 1) {
            AnchorTaskFragment anchorTaskFragment = new AnchorTaskFragment();
            anchorTaskFragment.setTitle(StringDecoder.decode(""));
            taskFragments.add(anchorTaskFragment);
        }

        int openFriendsTask = AppInitManager.getInstance().getAppInitData().getOpenFriendsTask();
        boolean isGoddessGroup = UserSessionManager.getInstance(mContext).getUser().isGoddess();
        boolean isAnchorGoddess = UserSessionManager.getInstance(mContext).getUser().isLiveGoddess();
        // True only for a goddess who is not a live goddess.
        boolean groupModify = isGoddessGroup && !isAnchorGoddess;

        // Example: live task flag 1, a goddess who is not a live goddess, and friends flag 1 give
        // groupModify true, so the page is skipped. With friends flag 0 the page is added.
        if (AppInitManager.getInstance().getAppInitData().getOpenLiveTask() == 1 && (!groupModify || openFriendsTask != 1)) {
            NormalTaskFragment normalTaskFragment = new NormalTaskFragment();
            Bundle bundle = new Bundle();
            // A missing extra is forwarded as 0.
            bundle.putInt(TYPE_EXTRA, getIntent().getIntExtra(TYPE_EXTRA, 0));
            bundle.putInt(POSITION_EXTRA, getIntent().getIntExtra(POSITION_EXTRA, 0));
            normalTaskFragment.setArguments(bundle);
            normalTaskFragment.setTitle(StringDecoder.decode(""));
            taskFragments.add(normalTaskFragment);
        }
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), taskFragments);
        viewPager.setAdapter(pagerAdapter);
        tabStrip.setViewPager(viewPager);
        // The limit matches the page count, which can be 0, 1 or 2, so every page stays attached.
        viewPager.setOffscreenPageLimit(taskFragments.size());
    }

    @Override
    protected BasePresenter initPresenter() {
        // No presenter: page choice uses only UserSessionManager and AppInitManager data.
        return null;
    }
}
