/*
 * Hosts the home screen: a ViewPager of child fragments under a tab strip, plus a search button.
 * The tab setup arrives as an AppTabItemBean in the arguments or saved state; initView turns each
 * known tab type into a page, hands the list to HomePagerAdapter and jumps to the tab the bean
 * selects. The order of pageFragments fixes page positions, which updateSubTab looks up by
 * fragment. onPageSelected and onHiddenChanged drive ActionListener pages alike: the page leaving
 * view gets onConfirm, the one coming into view gets onCancel.
 */
package com.dralefen.main.business.home;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.dralefen.StringDecoder;
import com.welletec.base.mvp.BaseMvpFragment;
import com.welletec.base.mvp.BasePresenter;
import com.welletec.base.permission.ActionListener;
import com.lanrelor.discovermodule.discover.DiscoverFragment;
import com.galdalia.makefriend.business.home.MakeFriendIndexFragment;
import com.mkbb.bbkm.R;
import com.evmevio.router.Router;
import com.evmevio.router.model.RouteBuilder;
import com.alrirel.usermanager.model.AppTabItemBean;
import com.gartatia.tool.LogUtil;
import com.ixbelio.uikit.PagerSlidingTabStripUser;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends BaseMvpFragment {


    /**
     * Bundle key used for the incoming tab bean, for the saved state, and as the argument key
     * passed to the Private tab route.
     */
    public static final String TAB_ARGUMENT_KEY = StringDecoder.decode("");
    private PagerSlidingTabStripUser tabStrip;
    private ViewPager viewPager;

    private HomePagerAdapter pagerAdapter;
    /**
     * Filled once in initView; the adapter keeps this same list, so its order is the page order.
     */
    private ArrayList<BaseMvpFragment> pageFragments = new ArrayList<>();

    private AppTabItemBean selectedTab;

    private Fragment privateFragment;//私信
    private MakeFriendIndexFragment makeFriendFragment;//交友
    private DiscoverFragment discoverFragment;//发现

    /**
     * Stays null until onPageSelected first fires, and while null onHiddenChanged does nothing.
     */
    private BaseMvpFragment currentFragment;

    @Override
    protected int getLayoutId() {
        return R.layout.main_activity_home;
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        if (arguments != null) {
            selectedTab = (AppTabItemBean) arguments.getSerializable(TAB_ARGUMENT_KEY);
        }
        // Saved state is read after the arguments, so on re-creation the saved bean wins over the
        // original argument.
        if (savedInstanceState != null) {
            selectedTab = (AppTabItemBean) savedInstanceState.getSerializable(TAB_ARGUMENT_KEY);
        }
        initView();
    }

    private void initView() {
        tabStrip = mContentView.findViewById(R.id.tab_view);
        viewPager = mContentView.findViewById(R.id.view_pager);

        mContentView.findViewById(R.id.iv_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { //搜索
                RouteBuilder builder = Router.getInstance().resolve(StringDecoder.decode(""));
                // Passes the int 2 under the route's key, then navigates from the host activity.
                builder.withInt(StringDecoder.decode(""), 2);
                builder.navigate(mActivity);
            }
        });

        // Fallback when no tab bean arrived; with no bean no pages are built, so updateSubTab then
        // finds no position and leaves the pager alone.
        String currentType = HomeTabType.MakeFriend.getType();

        if (selectedTab != null) {
            currentType = selectedTab.getSelect();

            List<AppTabItemBean> tab_list = selectedTab.getTab_list();
            if (tab_list != null && !tab_list.isEmpty()) {
                Fragment fragment;
                for (AppTabItemBean bean : tab_list) {
                    // Types HomeTabType does not know give null and are skipped, so they get no
                    // page.
                    HomeTabType config = HomeTabType.getInstanceByType(bean.getType());
                    if (config == null) {
                        continue;
                    }
                    switch (config) {
                        case MakeFriend:
                            // If the list holds the same type twice, both pages are added but the
                            // field keeps only the later one, which is the one updateSubTab can
                            // jump to.
                            makeFriendFragment = MakeFriendIndexFragment.newInstance(bean);
                            pageFragments.add(makeFriendFragment);
                            break;
                        case Private:
                            RouteBuilder builder = Router.getInstance().resolve(StringDecoder.decode(""));
                            builder.withSerializable(TAB_ARGUMENT_KEY, bean);
                            builder.withBoolean(StringDecoder.decode(""), false);
                            // The Private page comes from the router; if it is not a
                            // BaseMvpFragment it is kept in privateFragment but gets no page, so
                            // updateSubTab finds index -1 for it.
                            fragment = builder.getFragment();
                            this.privateFragment = fragment;
                            if (fragment instanceof BaseMvpFragment) {
                                pageFragments.add((BaseMvpFragment) fragment);
                            }
                            break;
                        case Discover:
                            discoverFragment = DiscoverFragment.newInstance(bean);
                            pageFragments.add(discoverFragment);
                            break;
                    }
                }
            }
        }

        // The tab strip is attached only after the adapter is set on the pager.
        pagerAdapter = new HomePagerAdapter(getChildFragmentManager(), pageFragments);
        viewPager.setAdapter(pagerAdapter);
        tabStrip.setViewPager(viewPager);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                LogUtil.logVerbose(HomeFragment.class.getSimpleName() + StringDecoder.decode("") + position + StringDecoder.decode("") + positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {

                // Example: with three pages and position 1, pages 0 and 2 get onConfirm, and page
                // 1 gets onCancel and becomes currentFragment.
                for (int i = 0; i < pageFragments.size(); i++) {

                    BaseMvpFragment fragment = pageFragments.get(i);
                    //当前选择
                    boolean selected = position == i;
                    if (!selected) {
                        if (fragment instanceof ActionListener) {
                            ((ActionListener) fragment).onConfirm();
                        }
                    } else {
                        currentFragment = fragment;
                        if (fragment instanceof ActionListener) {
                            ((ActionListener) fragment).onCancel();
                        }
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

                LogUtil.logVerbose(HomeFragment.class.getSimpleName() + StringDecoder.decode(""));
            }
        });

        updateSubTab(currentType);
    }

    /**
     * Repeats the page-change calls for the whole fragment: hiding it sends onConfirm to the
     * current page, showing it sends onCancel.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        LogUtil.logVerbose(StringDecoder.decode("")+hidden);
        if (currentFragment instanceof ActionListener) {
            if (hidden) {
                ((ActionListener) currentFragment).onConfirm();
            } else {
                ((ActionListener) currentFragment).onCancel();
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the tab bean so a re-created fragment rebuilds the same pages in initEventAndData.
        outState.putSerializable(TAB_ARGUMENT_KEY, selectedTab);
    }

    /**
     * Moves the pager to the page built for the given tab type; an empty or unknown type does
     * nothing.
     */
    public void updateSubTab(String type) {
        HomeTabType tabType = HomeTabType.getInstanceByType(type);
        if (TextUtils.isEmpty(type) || tabType == null) {
            return;
        }
        int position = 0;
        switch (tabType) {
            case MakeFriend:
                position = pageFragments.indexOf(makeFriendFragment);
                break;
            case Discover:
                position = pageFragments.indexOf(discoverFragment);
                break;
            case Private:
                position = pageFragments.indexOf(privateFragment);
                break;
            default:
                break;
        }
        // indexOf gives -1 when that fragment is not in the list, and the guard skips it. Example:
        // pages [Discover, MakeFriend] with type MakeFriend give position 1, so page 1 is shown.
        if (position >= 0 && pageFragments.size() > position) {
            viewPager.setCurrentItem(position);
        }
    }
}
