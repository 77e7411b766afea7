/*
 * Shows a screen of three tabbed task lists (daily, weekly and new) and fills them from a single
 * anchor task request made when the screen opens. initEventAndData first creates the three list
 * pages and attaches them to the pager, and only then starts the request. This order matters
 * because showTasks writes into those page fields when the reply arrives. Each page keeps whatever
 * it already shows unless the reply carries a non-empty list for it.
 */
package com.wellanix.agora.business.task;

import android.os.Bundle;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.evdedex.R;
import com.wellanix.agora.live.api.AnchorFightingService;
import com.wellanix.agora.bean.AnchorTaskInfo;
import com.wellanix.agora.bean.ReceiveInfo;
import com.dralefen.StringDecoder;
import com.welletec.base.mvp.BaseMvpFragment;
import com.welletec.base.mvp.BasePresenter;
import com.welletec.base.mvp.YRBaseActivity;
import com.welletec.base.widget.TabPagerAdapter;
import com.alrirel.usermanager.model.BaseNewRespBean;
import com.ixbelio.uikit.PagerSlidingTabStripUser;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class P2pTaskPopActivity extends YRBaseActivity {

    private PagerSlidingTabStripUser tabStrip;
    private ViewPager viewPager;
    private TabPagerAdapter pagerAdapter;
    /**
     * The order in which pages are added here is their tab order: index 0 daily, 1 weekly, 2 new.
     */
    private List<BaseMvpFragment> taskFragments;
    private ListTaskFragment newTaskFragment;
    private ListTaskFragment weekTaskFragment;
    private ListTaskFragment dailyTaskFragment;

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
        // Pages are built before the request below is subscribed, so showTasks always finds
        // non-null page fields.
        taskFragments = new ArrayList<>();
        dailyTaskFragment = new ListTaskFragment();
        dailyTaskFragment.setShowEmptyView(true);
        dailyTaskFragment.setTitle(StringDecoder.decode(""));
        taskFragments.add(dailyTaskFragment);
        weekTaskFragment = new ListTaskFragment();
        weekTaskFragment.setTitle(StringDecoder.decode(""));
        weekTaskFragment.setShowEmptyView(true);
        taskFragments.add(weekTaskFragment);
        newTaskFragment = new ListTaskFragment();
        newTaskFragment.setTitle(StringDecoder.decode(""));
        newTaskFragment.setShowEmptyView(true);
        taskFragments.add(newTaskFragment);

        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), taskFragments);
        viewPager.setAdapter(pagerAdapter);
        tabStrip.setViewPager(viewPager);
        // The limit equals the page count (3), so no page is destroyed while swiping, and lists
        // set on pages not yet visible are kept.
        viewPager.setOffscreenPageLimit(taskFragments.size());

        // The loading view is hidden only from onNext, and it is hidden before the response is
        // checked for null.
        showLoadingView();
        AnchorFightingService.getAnchorTaskInfo().subscribe(new Observer<BaseNewRespBean<AnchorTaskInfo>>() {
            @Override
            public void onSubscribe(Disposable apiCallback) {

            }

            @Override
            public void onNext(BaseNewRespBean<AnchorTaskInfo> response) {
                hideLoadingView();
                // A null response leaves every page unchanged.
                if (response != null) {
                    AnchorTaskInfo taskInfo = response.getData();
                    showTasks(taskInfo);
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Each list is passed to its page only when it is non-null and non-empty. For example, a reply
     * with 2 daily tasks, an empty weekly list and a null new list fills only the daily page, and
     * the other two keep their current content.
     */
    public void showTasks(AnchorTaskInfo taskInfo) {
        if (taskInfo == null) {
            return;
        }
        List<ReceiveInfo> dailyTask = taskInfo.getDaily_task();
        if (dailyTask != null && dailyTask.size() > 0) {
            dailyTaskFragment.setTasks(dailyTask);
        }
        List<ReceiveInfo> weekTask = taskInfo.getWeek_task();
        if (weekTask != null && weekTask.size() > 0) {
            weekTaskFragment.setTasks(weekTask);
        }
        List<ReceiveInfo> newTask = taskInfo.getNew_task();
        if (newTask != null && newTask.size() > 0) {
            List<ReceiveInfo> newTasks = taskInfo.getNew_task();
            if (newTasks != null && newTasks.size() > 0) {
                newTaskFragment.setTasks(newTask);
            }
        }
    }

    /**
     * No presenter is used here: data comes straight from AnchorFightingService in
     * initEventAndData.
     */
    @Override
    protected BasePresenter initPresenter() {
        return null;
    }
}
