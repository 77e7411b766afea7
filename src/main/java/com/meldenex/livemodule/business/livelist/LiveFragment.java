/*
 * Hosts the live section. From an AppTabItemBean it builds one child fragment per recognised tab
 * type and one per appended tab, shows them in a ViewPager bound to a tab strip, and selects a
 * starting tab. Page views are reported to EventReporter by pager position at startup and on every
 * page change. It registers with EventBus in initEventAndData and unregisters in onDestroy, so a
 * RefreshHintEvent can hide the floating window button while the fragment lives. The tab item is
 * saved with the instance state and takes precedence over the arguments when the fragment is
 * recreated.
 */
package com.meldenex.livemodule.business.livelist;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.dralefen.StringDecoder;
import com.welletec.base.mvp.BaseMvpFragment;
import com.welletec.base.mvp.BasePresenter;
import com.welletec.base.widget.TabPagerAdapter;
import com.meldenex.livemodule.R;
import com.meldenex.livemodule.business.livelist.child.append.AppendFragment;
import com.meldenex.livemodule.business.livelist.child.newuser.NewUserFragment;
import com.meldenex.livemodule.business.livelist.child.recommend.view.RecommendFragment;
import com.meldenex.livemodule.type.LiveTabType;
import com.evmevio.router.Router;
import com.evmevio.router.model.RouteBuilder;
import com.alrirel.usermanager.UserSessionManager;
import com.alrirel.usermanager.event.RefreshHintEvent;
import com.alrirel.usermanager.model.AppTabAppendBean;
import com.alrirel.usermanager.model.AppTabItemBean;
import com.gartatia.tool.AppUtils2;
import com.ixbelio.uikit.PagerSlidingTabStripUser;

import java.util.ArrayList;
import java.util.List;

import app.stats.event.EventReporter;
import app.stats.event.page.PageName;
import app.stats.event.page.PageType;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LiveFragment extends BaseMvpFragment {

    /**
     * 直播tab对象的参数键
     */
    public static final String ARG_TAB_ITEM = StringDecoder.decode("");

    private PagerSlidingTabStripUser tabStrip;
    private ViewPager viewPager;
    private TabPagerAdapter adapter;
    /**
     * Pager order follows creation order: recognised tab_list entries first, then every appended
     * tab.
     */
    private ArrayList<BaseMvpFragment> fragments = new ArrayList<>();

    // 直播tab传递参数
    private AppTabItemBean tabItem;

    /**
     * Kept so updateSubTab can find each fixed tab's position. A field stays null when its type is
     * not in tab_list, and if a type appears twice the field refers to the last fragment created.
     */
    private RecommendFragment recommendFragment;
    private NewUserFragment newUserFragment;
    private BaseMvpFragment focusFragment;


    /*页面计数相关*/
    private void onPageActionStatics() {
        // Reports by index only: positions 0, 1 and 2 map to fixed page names whatever fragment
        // sits there, and higher positions report nothing.
        int currentItem = viewPager.getCurrentItem();
        if (currentItem == 0) {
            EventReporter.recordEvent(PageType.Page, PageName.zb_gz);
        } else if (currentItem == 1) {
            EventReporter.recordEvent(PageType.Page, PageName.zb_tj);
        } else if (currentItem == 2) {
            EventReporter.recordEvent(PageType.Page, PageName.zb_xx);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.livemodule_fragment_live;
    }

    @Override
    protected BasePresenter initPresenter() {
        // No presenter is created, so this fragment works only with its views and routing.
        return null;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        EventBus.getDefault().register(this);

        // The floating window button is shown only for users who are neither isGoddess2 nor
        // recharged. Clicking it navigates to a decoded route with two int extras of 0.
        if(!UserSessionManager.getInstance(mActivity).isGoddess2() && !UserSessionManager.getInstance(mActivity).getUser().getIsRecharge()){
            View view = mContentView.findViewById(R.id.iv_floating_window);
            view.setVisibility(View.VISIBLE);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RouteBuilder routerPath = Router.getInstance().resolve(StringDecoder.decode(""));
                    routerPath.withInt(StringDecoder.decode(""),0);
                    routerPath.withInt(StringDecoder.decode(""),0);
                    routerPath.navigate(mActivity);
                }
            });
        }

        Bundle args = getArguments();
        if (args != null) {
            tabItem = (AppTabItemBean) args.getSerializable(ARG_TAB_ITEM);
        }
        // Restored state replaces the arguments, so after recreation the saved tab item is used.
        if (savedInstanceState != null) {
            tabItem = (AppTabItemBean) savedInstanceState.getSerializable(ARG_TAB_ITEM);
        }
        tabStrip = getView().findViewById(R.id.tab_view);
        viewPager = getView().findViewById(R.id.view_pager);

        mContentView.findViewById(R.id.iv_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RouteBuilder routerPath = Router.getInstance().resolve(StringDecoder.decode(""));
                // Search opens a decoded route with an int extra of 3.
                routerPath.withInt(StringDecoder.decode(""), 3);
                routerPath.navigate(LiveFragment.this.mActivity);
            }
        });

        // 要跳转到的直播tab
        String selectStr = LiveTabType.RECOMMEND.getType();
        // RECOMMEND is the default target. A tab item replaces it with its own select value; if
        // that value is empty, updateSubTab leaves the page unchanged.
        if (tabItem != null) {
            selectStr = tabItem.getSelect();

            List<AppTabItemBean> tabList = tabItem.getTab_list();
            if (tabList != null && !tabList.isEmpty()) {
                for (AppTabItemBean subTabItem : tabList) {
                    // Types that getInstanceByType does not recognise are skipped and add no page.
                    LiveTabType subTabType = LiveTabType.getInstanceByType(subTabItem.getType());
                    if (subTabType != null) {

                        switch (subTabType) {
                            case RECOMMEND:
                                recommendFragment = new RecommendFragment();
                                recommendFragment.setTitle(LiveTabType.RECOMMEND.getName());
                                fragments.add(recommendFragment);
                                break;
                            case NEW:
                                newUserFragment = new NewUserFragment();
                                newUserFragment.setTitle(LiveTabType.NEW.getName());
                                fragments.add(newUserFragment);
                                break;
                            case FOCUS:
                                // The focus tab comes from the router by a decoded path, and the
                                // cast requires it to be a BaseMvpFragment.
                                focusFragment = (BaseMvpFragment) Router.getInstance().resolve(StringDecoder.decode("")).getFragment();
                                focusFragment.setTitle(LiveTabType.FOCUS.getName());
                                fragments.add(focusFragment);
                                break;
                        }
                    }
                }
            }

            // 附加的tab列表
            ArrayList<AppTabAppendBean> tabListAppend = tabItem.getTab_list_append();
            if (tabListAppend != null) {
                // Each appended tab becomes an AppendFragment built from its show style and id,
                // titled with its own title.
                for (AppTabAppendBean subTabItem : tabListAppend) {
                    int style = subTabItem.getShow_style();
                    String id = subTabItem.getId();
                    String title = subTabItem.getTitle();
                    final BaseMvpFragment appendFragment = AppendFragment.newInstance(style, id);
                    appendFragment.setTitle(title);
                    fragments.add(appendFragment);
                }
            }
        }

        // With no tab item the list is empty and the pager has no pages.
        adapter = new TabPagerAdapter(getChildFragmentManager(), fragments);

        viewPager.setAdapter(adapter);
        tabStrip.setViewPager(viewPager);
        tabStrip.setIndicatorRound(AppUtils2.dp2px(getContext(), 2.0F));

        // Setting the offscreen limit to the fragment count keeps every child page alive once it
        // is created.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Logs the position and pixel offset on every scroll callback.
                Log.d(StringDecoder.decode(""), StringDecoder.decode("") + position + StringDecoder.decode("") + positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                // 计数相关
                onPageActionStatics();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                Log.d(StringDecoder.decode(""), StringDecoder.decode(""));
            }
        });

        // 切换直播tab
        updateSubTab(selectStr);

        // 计数相关
        onPageActionStatics();
    }

    /**
     * Runs on the main thread because it changes a view, and it receives events only while
     * registered, between initEventAndData and onDestroy.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void hintWindow(RefreshHintEvent pay) {
        mContentView.findViewById(R.id.iv_floating_window).setVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable(ARG_TAB_ITEM, tabItem);
    }


    /**
     * 切换直播tab
     */
    public void updateSubTab(String selectTabTypeStr) {
        // Null or empty input keeps the current page.
        if (TextUtils.isEmpty(selectTabTypeStr)) {
            return;
        }

        // An unrecognised type falls back to index 1. For example, with fragments [FOCUS,
        // RECOMMEND, NEW] an unknown string selects RECOMMEND, but with a single fragment index 1
        // fails the bounds check and nothing changes.
        int selectIndex = 1;
        LiveTabType tabType = LiveTabType.getInstanceByType(selectTabTypeStr);
        if (tabType != null) {
            switch (tabType) {
                case RECOMMEND:
                    // indexOf returns -1 when the field is null or not in the list, and the check
                    // below rejects that. For example, requesting FOCUS when it was never built
                    // leaves the page as it is.
                    selectIndex = fragments.indexOf(recommendFragment);
                    break;
                case FOCUS:
                    selectIndex = fragments.indexOf(focusFragment);
                    break;
                case NEW:
                    selectIndex = fragments.indexOf(newUserFragment);
                    break;
            }
        }
        if (selectIndex >= 0 && fragments.size() > selectIndex) {
            viewPager.setCurrentItem(selectIndex);
        }
    }

}
