/*
 * Shows the discover screen as a ViewPager of child list fragments under a sliding tab strip,
 * built from the tab configuration passed in through newInstance. initEventAndData reads that
 * configuration, preferring saved state over arguments, registers for EventBus, then builds the
 * pager in initView before reporting the first page view. The pager's fragment list sets both the
 * tab order and the positions that onPageActionStatics reports. A floating entry and a publish
 * button are shown or hidden from the current user's session flags, and the publish button opens a
 * two-choice dialog.
 */
package com.lanrelor.discovermodule.discover;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.dralefen.StringDecoder;
import com.welletec.base.mvp.BaseMvpFragment;
import com.welletec.base.mvp.BasePresenter;
import com.welletec.base.widget.TabPagerAdapter;
import com.lanrelor.discovermodule.DiscoverNavigator;
import com.lanrelor.discovermodule.R;
import com.lanrelor.discovermodule.discover.child.dynamic.DynamicListFragment;
import com.lanrelor.discovermodule.discover.child.dynamic.DynamicListPresenterContract;
import com.lanrelor.discovermodule.discover.child.mydynamic.MyDynamicListFragment;
import com.lanrelor.discovermodule.discover.child.mydynamic.MyDynamicPresenterContract;
import com.lanrelor.discovermodule.discover.child.myvideo.MyVideoListFragment;
import com.lanrelor.discovermodule.discover.child.myvideo.MyVideoPresenterContract;
import com.lanrelor.discovermodule.discover.child.recommend.RecommendPresenterContract;
import com.lanrelor.discovermodule.discover.child.recommend.RecommendVideoFragment;
import com.lanrelor.discovermodule.type.DiscoverTabType;
import com.evmevio.router.Router;
import com.evmevio.router.model.RouteBuilder;
import com.alrirel.usermanager.UserSessionManager;
import com.alrirel.usermanager.event.RefreshHintEvent;
import com.alrirel.usermanager.model.AppTabItemBean;
import com.gartatia.tool.AppUtils2;
import com.ixbelio.uikit.PagerSlidingTabStripUser;
import com.ixbelio.uikit.dialog.CustomDialog;

import app.stats.event.EventReporter;
import app.stats.event.page.PageName;
import app.stats.event.page.PageType;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 发现 页面
 */

public class DiscoverFragment extends BaseMvpFragment {
    /**
     * Bundle key used for both the creation arguments and the saved instance state, so a restored
     * fragment reads the tab item back from the same key.
     */
    private static final String ARG_TAB_ITEM = StringDecoder.decode("");
    // 应用底部tab配置item bean
    private AppTabItemBean tabItem;
    private ViewPager viewPager;
    private PagerSlidingTabStripUser tabStrip;
    /**
     * Pages in display order; an item's index here is its tab and pager position.
     */
    private List<BaseMvpFragment> fragments = new ArrayList<>();
    private TabPagerAdapter pagerAdapter;
    private ImageView publishButton;

    //------------------------------------//--Creating a fragment instance方法--//-------------------------------------//

    public static DiscoverFragment newInstance(AppTabItemBean tabItemBean) {
        // Puts the tab item in the arguments Bundle so it can be read again in initEventAndData
        // when the system recreates the fragment.
        DiscoverFragment fragment = new DiscoverFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_TAB_ITEM, tabItemBean);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Delivered on the main thread because it changes view visibility; it hides the floating entry
     * whenever a RefreshHintEvent is posted.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void hintWindow(RefreshHintEvent refreshHintEvent) {
        mContentView.findViewById(R.id.iv_floating_window).setVisibility(View.GONE);
    }

    //------------------------------------//--初始化VIEW和DATA 回调方法--//-------------------------------------//

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {

        // 已保存的状态优先于参数
        Bundle bundle = getArguments();
        if (bundle != null) {
            tabItem = (AppTabItemBean) bundle.getSerializable(ARG_TAB_ITEM);
        }
        // Runs after the arguments read, so a saved Bundle replaces the argument value, even when
        // the saved value is null.
        if (savedInstanceState != null) {
            tabItem = (AppTabItemBean) savedInstanceState.getSerializable(ARG_TAB_ITEM);
        }
        // EventBus throws if the same subscriber registers twice, so registration is checked first
        // in case this callback runs again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initView();
        // Must come after initView, because it reads the current item of the ViewPager that
        // initView assigns.
        onPageActionStatics();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the guarded registration so the bus no longer holds a reference to this
        // fragment after it is destroyed.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the configured tab item across recreation; initEventAndData gives it priority over
        // the arguments.
        outState.putSerializable(ARG_TAB_ITEM, tabItem);
    }

    private void initView() {

        // The floating entry appears only when the user is neither isGoddess2 nor has recharged;
        // otherwise its visibility is left as the layout sets it.
        if (!UserSessionManager.getInstance(mActivity).isGoddess2() && !UserSessionManager.getInstance(mActivity).getUser().getIsRecharge()) {
            View floatingWindow = mContentView.findViewById(R.id.iv_floating_window);
            floatingWindow.setVisibility(View.VISIBLE);
            floatingWindow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The click resolves a route and passes two int extras, both 0, before
                    // navigating from the host activity.
                    RouteBuilder builder = Router.getInstance().resolve(StringDecoder.decode(""));
                    builder.withInt(StringDecoder.decode(""), 0);
                    builder.withInt(StringDecoder.decode(""), 0);
                    builder.navigate(mActivity);
                }
            });
        }

        boolean goddess = UserSessionManager.getInstance(getActivity()).getUser().isGoddess();
        // 发布按钮
        publishButton = (ImageView) mContentView.findViewById(R.id.iv_publish);
        tabStrip = (PagerSlidingTabStripUser) mContentView.findViewById(R.id.tab_view);
        viewPager = (ViewPager) mContentView.findViewById(R.id.view_pager);
        publishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showIssueDialog();
            }
        });

        // Clears the list first so building the pages again does not duplicate tabs.
        fragments.clear();
        String defType = DiscoverTabType.RECOMMEND.getType(); // 默认选中推荐
        if (tabItem != null) {
            // The selected type comes from the configuration; with no tab item the list stays
            // empty and recommend remains the default.
            defType = tabItem.getSelect();
            // 获取tab顺序
            List<AppTabItemBean> tabList = tabItem.getTab_list();
            if (tabList != null && !tabList.isEmpty()) {
                // Tab order follows tab_list; entries whose type is unknown, or is neither
                // recommend nor dynamic, add no page.
                for (AppTabItemBean tabItemBean : tabList) {
                    DiscoverTabType type = DiscoverTabType.getInstanceByType(tabItemBean.getType());
                    if (type != null) {
                        switch (type) {
                            case RECOMMEND:// 推荐
                                BaseMvpFragment<RecommendPresenterContract> recommendFragment = new RecommendVideoFragment();
                                recommendFragment.setTitle(DiscoverTabType.RECOMMEND.getName());
                                fragments.add(recommendFragment);
                                break;
                            case DYNAMIC:// 动态
                                BaseMvpFragment<DynamicListPresenterContract> dynamicFragment = new DynamicListFragment();
                                dynamicFragment.setTitle(DiscoverTabType.DYNAMIC.getName());
                                fragments.add(dynamicFragment);
                                break;
                        }
                    }
                }
            }
            // The two personal tabs are only added inside the non-null tab item branch, always
            // after the configured tabs.
            if (goddess) {
                BaseMvpFragment<MyVideoPresenterContract> myVideo = new MyVideoListFragment();
                myVideo.setTitle(DiscoverTabType.MYVIDEO.getName());
                fragments.add(myVideo);
                BaseMvpFragment<MyDynamicPresenterContract> myDynamic = new MyDynamicListFragment();
                myDynamic.setTitle(DiscoverTabType.MYDYNAMIC.getName());
                fragments.add(myDynamic);
            }
        }

        // 定位默认位置;
        int defPosition = 0;
        for (int i = 0; i < fragments.size(); i++) {
            // Maps each page back to its type through its title, so titles must match the enum
            // names. Example: tab_list [dynamic, recommend] with select = recommend gives
            // defPosition 1; with no match it stays 0.
            DiscoverTabType type = DiscoverTabType.getInstanceByName(fragments.get(i).getTitle().toString());
            if (type != null && type.getType().equals(defType)) {
                defPosition = i;
            }
        }

        pagerAdapter = new TabPagerAdapter(getChildFragmentManager(), fragments);
        // Sets the limit to the page count so every child fragment is kept alive rather than
        // recreated when swiped away.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.setAdapter(pagerAdapter);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Reports a page view on each selection; the first page is reported separately
                // from initEventAndData.
                onPageActionStatics();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        tabStrip.setViewPager(viewPager);
        // 指示器圆角
        tabStrip.setIndicatorRound(AppUtils2.dp2px(getContext(), 2.0F));

        // Guards the empty-list case, where defPosition 0 is not a valid item.
        if (fragments.size() > defPosition) {
            viewPager.setCurrentItem(defPosition);
        }

        if (goddess) {
            publishButton.setVisibility(View.VISIBLE);
        }

    }

    private void showIssueDialog() {
        // Passing the content view as parent with attachToRoot false lets layout params resolve
        // without adding the view to the screen.
        View issueLayout = LayoutInflater.from(mActivity).inflate(R.layout.discover_dialog_issus_select, (ViewGroup) mContentView, false);
        final CustomDialog dialog = new CustomDialog.Builder(mActivity)
                .create();
        // The dialog is configured through its params after create() and before show(), so the
        // title, cancelability and custom view apply when it appears.
        CustomDialog.Builder params = dialog.params;
        params.setTitle("");
        params.setCancelable(true);
        params.setView(issueLayout);
        dialog.show();
        // Each option navigates first and then dismisses; the dialog is final so both listeners
        // can capture it.
        issueLayout.findViewById(R.id.ll_img_issue).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DiscoverNavigator.openDiscoverFeed(getContext());
                dialog.dismiss();
            }
        });
        issueLayout.findViewById(R.id.ll_video_issue).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DiscoverNavigator.openDiscoverHome(getContext());
                dialog.dismiss();
            }
        });
    }

    private void onPageActionStatics() {
        int currentItem = viewPager.getCurrentItem();
        // Maps by position only: position 0 records the recommend page event and 1 the dynamic
        // page event; other positions record nothing, whatever tab sits there.
        if (currentItem == 0)
            EventReporter.recordEvent(PageType.Page, PageName.gc_tuijian);
        else if (currentItem == 1)
            EventReporter.recordEvent(PageType.Page, PageName.gc_dongtai);
    }


//------------------------------------//--其他方法--//-------------------------------------//

    @Override
    public CharSequence getTitle() {
        return StringDecoder.decode("");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.discover_fragment_home;
    }

    @Override
    protected BasePresenter initPresenter() {
        // Returns no presenter for this container; each child fragment creates its own presenter
        // contract.
        return null;
    }
}
