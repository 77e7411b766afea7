/*
 * Builds the task popup's tab pages from the current user's role and app-init switches, then wires
 * them into a ViewPager with a tab strip. A goddess who is not a live goddess, with the
 * friends-task switch on, gets three list tabs that one anchor-task request fills later. Anyone
 * else gets an anchor tab if they are a live goddess and the anchor switch is on, plus a normal
 * task tab if the task switch is on. All fragments are added before the adapter is built, so tab
 * order follows the order of the add calls.
 */
package com.wellanix.agora.business.task;

import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.evdedex.R;
import com.wellanix.agora.live.api.AnchorFightingService;
import com.wellanix.agora.bean.AnchorTaskInfo;
import com.wellanix.agora.bean.ReceiveInfo;
import com.dralefen.StringDecoder;
import com.app.base.AppInitManager;
import com.welletec.base.mvp.BaseMvpFragment;
import com.welletec.base.mvp.BasePresenter;
import com.welletec.base.widget.TabPagerAdapter;
import com.alrirel.usermanager.UserSessionManager;
import com.alrirel.usermanager.model.BaseNewRespBean;
import com.ixbelio.uikit.PagerSlidingTabStripUser;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * 任务弹窗，按用户身份展示不同的任务标签页
 */
public class TaskPopFragment extends BaseMvpFragment {

    private ViewPager viewPager;
    private TabPagerAdapter adapter;
    private PagerSlidingTabStripUser tabStrip;
    /**
     * Tab pages in display order; filled once in initEventAndData and then handed to the pager
     * adapter.
     */
    private List<BaseMvpFragment> fragments;

    @Override
    protected int getLayoutId() {
        return R.layout.agora_fragment_task_pop;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        // Views are looked up through getView(), so this must run after the layout has been
        // inflated.
        tabStrip = (PagerSlidingTabStripUser) getView().findViewById(R.id.tab_view);
        viewPager = (ViewPager) getView().findViewById(R.id.view_pager);
        fragments = new ArrayList<>();
        //女神用户但不是直播女神
        boolean showFriendTask = UserSessionManager.getInstance(mActivity).getUser().isGoddess() && !UserSessionManager.getInstance(mActivity).getUser().isLiveGoddess();

        // Both this switch and showFriendTask must hold for the friend-task branch; only the value
        // 1 enables it, and any other value falls to the else branch.
        boolean openFriendTask =
                AppInitManager.getInstance().getAppInitData().getOpenFriendsTask() == 1;
        if (openFriendTask && showFriendTask) {
            tabStrip.setShouldExpand(true);

            // The three list fragments are created and added before the request is sent, so the
            // tabs exist at once and are filled only when the response arrives; setShowEmptyView
            // lets each tab show an empty state if no tasks come.
            ListTaskFragment dailyFragment = new ListTaskFragment();
            dailyFragment.setShowEmptyView(true);
            dailyFragment.setTitle(StringDecoder.decode(""));
            fragments.add(dailyFragment);

            ListTaskFragment weekFragment = new ListTaskFragment();
            weekFragment.setTitle(StringDecoder.decode(""));
            weekFragment.setShowEmptyView(true);
            fragments.add(weekFragment);

            ListTaskFragment newFragment = new ListTaskFragment();
            newFragment.setTitle(StringDecoder.decode(""));
            newFragment.setShowEmptyView(true);
            fragments.add(newFragment);

            // Only onNext does work; errors are dropped and the Disposable is not kept, so a
            // failed request leaves all three tabs on their empty views.
            AnchorFightingService.getAnchorTaskInfo().subscribe(new Observer<BaseNewRespBean<AnchorTaskInfo>>() {


                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(BaseNewRespBean<AnchorTaskInfo> data) {
                    if (data != null) {
                        AnchorTaskInfo taskInfo = data.getData();
                        // A response without a data body leaves every tab untouched.
                        if (taskInfo == null) {
                            return;
                        }
                        //daily_task日常任务、week_task周任务、new_task新手任务
                        List<ReceiveInfo> dailyTask = taskInfo.getDaily_task();
                        // Each list is passed on only when it is non-null and non-empty; otherwise
                        // that fragment keeps its empty view.
                        if (dailyTask != null && dailyTask.size() > 0) dailyFragment.setTasks(dailyTask);

                        List<ReceiveInfo> weekTask = taskInfo.getWeek_task();
                        if (weekTask != null && weekTask.size() > 0) weekFragment.setTasks(weekTask);

                        List<ReceiveInfo> newTask = taskInfo.getNew_task();
                        if (newTask != null && newTask.size() > 0) {
                            List<ReceiveInfo> receiveInfos = taskInfo.getNew_task();
                            if (receiveInfos != null && receiveInfos.size() > 0) {
                                newFragment.setTasks(newTask);
                            }
                        }
                    }
                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onComplete() {

                }
            });
        } else {
            // The anchor tab needs both the live-goddess flag and the anchor switch at 1; the
            // normal tab needs only the task switch at 1. With neither, the list stays empty and
            // the pager gets no pages.
            int openAnchorTask = AppInitManager.getInstance().getAppInitData().getOpen_anchor_task();
            if (UserSessionManager.getInstance(mActivity).getUser().isLiveGoddess()) {
                if (openAnchorTask == 1) {
                    AnchorTaskFragment anchorTaskFragment = new AnchorTaskFragment();
                    Bundle anchorBundle = new Bundle();
                    anchorBundle.putBoolean(StringDecoder.decode(""), true);
                    anchorTaskFragment.setArguments(anchorBundle);

                    anchorTaskFragment.setTitle(StringDecoder.decode(""));
                    fragments.add(anchorTaskFragment);
                }
            }

            boolean openTask = AppInitManager.getInstance().getAppInitData().getOpenTask() == 1;
            if (openTask) {
                NormalTaskFragment normalTaskFragment = new NormalTaskFragment();
                Bundle normalBundle = new Bundle();
                normalBundle.putInt(StringDecoder.decode(""), 0);
                normalBundle.putInt(StringDecoder.decode(""), 0);
                normalBundle.putBoolean(StringDecoder.decode(""), true);
                normalTaskFragment.setArguments(normalBundle);

                normalTaskFragment.setTitle(StringDecoder.decode(""));
                fragments.add(normalTaskFragment);
            }
        }
        adapter = new TabPagerAdapter(getChildFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        tabStrip.setViewPager(viewPager);
        // A limit equal to the tab count keeps every tab alive, so list fragments keep the tasks
        // set on them while the user swipes; ViewPager raises a limit below 1 to 1.
        viewPager.setOffscreenPageLimit(fragments.size());
    }

    @Override
    protected BasePresenter initPresenter() {
        // No presenter is used; data comes straight from AnchorFightingService.
        return null;
    }

}
