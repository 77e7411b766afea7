/*
 * Shows the same two tabs of added and used prop records as UseDesActivity, but in a dialog-style
 * layout. The RewardInfo comes from an Intent extra, and without it the activity finishes at once.
 * A tap on the root layout or on the back button closes it, so the whole root area acts as a
 * dismiss target.
 */
package com.wellanix.agora.business.task;

import android.os.Bundle;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.evdedex.R;
import com.wellanix.agora.bean.RewardInfo;
import com.dralefen.StringDecoder;
import com.welletec.base.mvp.BaseMvpFragment;
import com.welletec.base.mvp.BasePresenter;
import com.welletec.base.mvp.YRBaseActivity;
import com.welletec.base.widget.TabPagerAdapter;
import com.ixbelio.uikit.PagerSlidingTabStripUser;

import java.util.ArrayList;
import java.util.List;

public class UseDesPopActivity extends YRBaseActivity {

    /**
     * Read from the Intent extra in initEventAndData; null here means the activity is already
     * finishing.
     */
    private RewardInfo rewardInfo;

    private ViewPager viewPager;
    private TabPagerAdapter adapter;
    private PagerSlidingTabStripUser tabStrip;
    private List<BaseMvpFragment> fragments;

    @Override
    protected int getLayoutId() {
        return R.layout.agora_dialog_use_des;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        // Returns null when the key is absent, which ends the activity below; the key must match
        // the one the launching code used.
        rewardInfo = (RewardInfo) getIntent().getSerializableExtra(StringDecoder.decode(""));
        if (rewardInfo == null) {
            finish();
            // finish() does not stop this method, so the return keeps the code below from using a
            // null rewardInfo.
            return;
        }

        tabStrip = findViewById(R.id.tab_view);
        viewPager = findViewById(R.id.view_pager);

        // The root layout gets only taps that no clickable child consumes, and each such tap
        // closes the activity.
        findViewById(R.id.rl_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.iv_btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        List<RewardInfo.RecordInfo> addPropList = rewardInfo.getAdd_prop_list();
        List<RewardInfo.RecordInfo> usePropList = rewardInfo.getUse_prop_list();
        fragments = new ArrayList<>();

        DetailFragment addFragment = new DetailFragment();
        addFragment.setTitle(StringDecoder.decode(""));
        // The second argument is true for added records and false for used records; the lists may
        // be null as returned.
        addFragment.setData(addPropList, true);

        DetailFragment useFragment = new DetailFragment();
        useFragment.setTitle(StringDecoder.decode(""));
        useFragment.setData(usePropList, false);

        // Add order sets tab order: added records first, used records second.
        fragments.add(addFragment);
        fragments.add(useFragment);

        adapter = new TabPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        tabStrip.setViewPager(viewPager);
        // A limit of two keeps both tabs alive while swiping.
        viewPager.setOffscreenPageLimit(fragments.size());
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }
}
