/*
 * Builds a tabbed pager from the AppTabItemBean found in the arguments or in saved state, and
 * chooses one of two tab strips according to the status-bar flag. Each entry in tab_list whose
 * type matches RECOMMEND or VIDEO adds a page to fragments, and the order of that list gives each
 * page its position. Page changes update currentFragment, which onPageActionStatics uses to record
 * a page event. The presenter may call showFloatingWindow to reveal a clickable image. A dialog
 * event is posted once, after both onViewCreated and a true setUserVisibleHint have happened, in
 * either order.
 */
package com.syrevia.privatemodule.business;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.dralefen.StringDecoder;
import com.app.base.AppInitManager;
import com.welletec.base.mvp.BaseMvpFragment;
import com.welletec.base.widget.TabPagerAdapter;
import com.syrevia.privatemodule.R;
import com.syrevia.privatemodule.business.child.recommend.view.RecommendFragment;
import com.syrevia.privatemodule.business.child.video.MovieVipFragment;
import com.syrevia.privatemodule.constant.TabType;
import com.evmevio.router.Router;
import com.evmevio.router.model.RouteBuilder;
import com.alrirel.usermanager.event.ShowMainNextDialogEvent;
import com.alrirel.usermanager.constant.OriginType;
import com.alrirel.usermanager.model.AppTabItemBean;
import com.gartatia.tool.AppUtils2;
import com.gartatia.tool.ImageLoader;
import com.gartatia.tool.LogUtil;
import com.ixbelio.uikit.PagerSlidingTabStripUser;
import app.stats.event.EventReporter;
import app.stats.event.page.PageName;
import app.stats.event.page.PageType;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 首页
 */
public class PrivateIndexFragment extends BaseMvpFragment<PrivateIndexPresenterContract> implements PrivateIndexView {
    /**
     * The arguments, the restored state in initEventAndData and onSaveInstanceState all use these
     * keys, so they must stay shared constants.
     */
    private static final String KEY_TAB_ITEM = StringDecoder.decode("");
    private static final String KEY_STATUS_BAR_SHOWN = StringDecoder.decode("");

    private PagerSlidingTabStripUser tabStrip;
    private ViewPager viewPager;
    /**
     * Only onPageSelected sets this, so it stays null until a page change is dispatched, and
     * onPageActionStatics records nothing while it is null.
     */
    private BaseMvpFragment currentFragment;
    private AppTabItemBean tabItem;
    private MovieVipFragment movieVipFragment;
    private TabPagerAdapter pagerAdapter;
    private ImageView floatingWindowView;

    private RecommendFragment recommendFragment;
    /**
     * Both flags must be true for tryShowNextDialog to post, and hasShownDialog then blocks any
     * further post.
     */
    private boolean isUserVisible = false;
    private boolean isViewCreated = false;
    private boolean showStatusBar = false;

    /**
     * The list index of each page is its pager position, which updateSubTab finds with indexOf.
     */
    private ArrayList<BaseMvpFragment> fragments = new ArrayList<>();
    private boolean hasShownDialog = false;

    @Override
    protected int getLayoutId() {
        return R.layout.private_private_index_fragment;
    }

    @Override
    public CharSequence getTitle() {
        return AppInitManager.getInstance().getStringRes(R.string.private_fragment_title);
    }

    @Override
    protected PrivateIndexPresenterContract initPresenter() {
        return new PrivateIndexPresenter(mActivity, this);
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        Bundle args = getArguments();
        if (null != args) {
            tabItem = (AppTabItemBean) args.getSerializable(KEY_TAB_ITEM);
            showStatusBar = args.getBoolean(KEY_STATUS_BAR_SHOWN);
        }
        if (null != savedInstanceState) {
            tabItem = (AppTabItemBean) savedInstanceState.getSerializable(KEY_TAB_ITEM);
            showStatusBar = savedInstanceState.getBoolean(KEY_STATUS_BAR_SHOWN);
        }
        initView();
        mPresenter.init();
    }

    /**
     * 初始化视图
     */
    private void initView() {
        // Only one of the two tab strips is visible, and tabStrip is pointed at that one.
        if (showStatusBar) {
            mContentView.findViewById(R.id.status_bar_view).setVisibility(View.VISIBLE);
            mContentView.findViewById(R.id.tab_view_v1).setVisibility(View.VISIBLE);
            mContentView.findViewById(R.id.tab_view_v2).setVisibility(View.GONE);
            tabStrip = mContentView.findViewById(R.id.tab_view_v1);
        } else {
            mContentView.findViewById(R.id.status_bar_view).setVisibility(View.GONE);
            mContentView.findViewById(R.id.tab_view_v1).setVisibility(View.GONE);
            mContentView.findViewById(R.id.tab_view_v2).setVisibility(View.VISIBLE);
            tabStrip = mContentView.findViewById(R.id.tab_view_v2);
        }
        viewPager = mContentView.findViewById(R.id.view_pager);

        floatingWindowView = mContentView.findViewById(R.id.iv_floating_window);

        floatingWindowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RouteBuilder builder = Router.getInstance().resolve(StringDecoder.decode(""));
                // Passes ORIGIN_BY_PRIVATE_VIDEO as the origin type, plus a fixed int of 0.
                builder.withInt(StringDecoder.decode(""), OriginType.ORIGIN_BY_PRIVATE_VIDEO.getType());
                builder.withInt(StringDecoder.decode(""), 0);
                builder.navigate(mActivity);
            }
        });

        // RECOMMEND is the default only when no tabItem exists. Otherwise the value from getSelect
        // is used, and if it is empty updateSubTab returns without selecting anything.
        String select = TabType.RECOMMEND.getType();
        if (null != tabItem) {
            select = tabItem.getSelect();
            List<AppTabItemBean> tabList = tabItem.getTab_list();

            if (tabList != null && !tabList.isEmpty()) {
                // Types that are unknown or unhandled add no page. A repeated type adds a second
                // page, and its field keeps only the last one, so updateSubTab selects the later
                // index.
                for (AppTabItemBean item : tabList) {
                    TabType tabType = TabType.getInstanceByType(item.getType());
                    if (tabType != null) {
                        switch (tabType) {
                            case RECOMMEND:
                                // 首页-推荐
                                recommendFragment = new RecommendFragment();
                                recommendFragment.setTitle(TabType.RECOMMEND.getName());
                                fragments.add(recommendFragment);
                                break;
                            case VIDEO:
                                //视频：
                                movieVipFragment = new MovieVipFragment();
                                movieVipFragment.setTitle(TabType.VIDEO.getName());
                                fragments.add(movieVipFragment);
                                break;
                            default:
                                break;
                        }
                    }
                }
            }
        }

        pagerAdapter = new TabPagerAdapter(getChildFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);

        // 缓存 tab 选项的数量和Fragment数量保持一致 进行缓存
        viewPager.setOffscreenPageLimit(fragments.size());

        //ViewPager滑动事件
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                LogUtil.logVerbose(StringDecoder.decode(""), StringDecoder.decode(""));
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                LogUtil.logVerbose(StringDecoder.decode(""), StringDecoder.decode("") + position + StringDecoder.decode("") + positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                // This has the same effect as fragments.get(position). A position outside the list
                // leaves currentFragment as it was.
                for (int i = 0; i < fragments.size(); i++) {
                    BaseMvpFragment fragment = fragments.get(i);
                    if (position == i) {
                        currentFragment = fragment;
                    }
                }
                onPageActionStatics();
            }
        });

        tabStrip.setViewPager(viewPager);
        tabStrip.setIndicatorRound(AppUtils2.dp2px(getContext(), 2.0F));

        //默认到推荐页面
        updateSubTab(select);
    }

    private void tryShowNextDialog() {
        // Resetting both flags and setting hasShownDialog limits this to one post for each
        // fragment instance.
        if (isUserVisible && isViewCreated && !hasShownDialog) {
            isUserVisible = false;
            isViewCreated = false;
            hasShownDialog = true;

            ShowMainNextDialogEvent event = new ShowMainNextDialogEvent();
            event.setType(1);
            EventBus.getDefault().post(event);
        }
    }

    @Override
    public void showFloatingWindow(String cover) {
        // The presenter calls this only with a non-empty cover.
        floatingWindowView.setVisibility(View.VISIBLE);
        ImageLoader.displayImage(mActivity, cover, floatingWindowView);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing the fragment again records another event for the current page.
        if (!hidden) {
            onPageActionStatics();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These are the same two values that initEventAndData reads back.
        outState.putSerializable(KEY_TAB_ITEM, tabItem);
        outState.putSerializable(KEY_STATUS_BAR_SHOWN, showStatusBar);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        isViewCreated = true;
        tryShowNextDialog();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        LogUtil.logVerbose(PrivateIndexFragment.class.getSimpleName() + StringDecoder.decode("") + isVisibleToUser);
        isUserVisible = isVisibleToUser;
        tryShowNextDialog();
    }

    /**
     * 根据类型选择二级标签
     *
     * @param type
     */
    public void updateSubTab(String type) {
        if (TextUtils.isEmpty(type))
            return;
        // TabType values not handled in the switch keep 0 and select the first page.
        int position = 0;
        TabType tabItem = TabType.getInstanceByType(type);
        if (tabItem == null)
            return;
        switch (tabItem) {
            case VIDEO:
                position = fragments.indexOf(movieVipFragment);
                break;

            case RECOMMEND:
                position = fragments.indexOf(recommendFragment);
                break;
        }
        if (position >= 0 && fragments.size() > position) {
            viewPager.setCurrentItem(position);
        }
    }

    private void onPageActionStatics() {
        // Page types other than these two record nothing.
        if (currentFragment instanceof RecommendFragment)
            EventReporter.recordEvent(PageType.Page, PageName.sf_tuijian);//切换到index
        else if (currentFragment instanceof MovieVipFragment)
            EventReporter.recordEvent(PageType.Page, PageName.sf_shipin);//切换到电影
    }
}
