/*
 * Drives the main screen's bottom navigation: it builds the tab row from server tab settings and,
 * on a tap or a showTab call, swaps which fragment is visible in the content container. Each tab's
 * fragment is created once or recovered from the fragment manager by its tab-type tag, then kept
 * in a field and shown or hidden on later switches. currentFragment and currentTabType are shared
 * across calls and change only when a transaction commits. The constructor looks up the
 * RecyclerView, so the activity's layout must already be set, and setupTabs must fill the adapter
 * before setTabBadge can find items.
 */
package com.dralefen.ui.main.home.floating;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dralefen.MainActivity;
import com.dralefen.StringDecoder;
import com.dralefen.ui.main.home.HomePresenter;
import com.dralefen.ui.main.home.tab.MainTabType;
import com.dralefen.main.bean.MainIndexBottomTabSettingBean;
import com.dralefen.main.business.home.HomeFragment;
import com.welletec.base.mvp.BaseMvpFragment;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.meldenex.livemodule.business.livelist.LiveFragment;
import com.velvonix.messagecenter.business.SessionListFragment;
import com.mkbb.bbkm.R;
import com.evmevio.router.Router;
import com.evmevio.router.model.RouteBuilder;
import com.alrirel.usermanager.event.ShowMainNextDialogEvent;
import com.alrirel.usermanager.model.AppTabItemBean;
import com.garlelix.userinfo.business.index.UserInfoIndexFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MainBottomTabController {
    //activity
    private MainActivity activity;
    private RecyclerView tabRecyclerView;
    private BottomTabAdapter tabAdapter;

    //fragment
    private Fragment currentFragment;
    private HomeFragment homeFragment;//首页
    private LiveFragment liveFragment;//直播
    private SessionListFragment messageFragment;//消息
    private Fragment privateFragment;
    private UserInfoIndexFragment userInfoFragment;//用户个人信息

    //tab info
    private HashMap<String, AppTabItemBean> tabBeans = new HashMap<>();// key:type; value:config
    /**
     * Stays null until the first fragment switch that actually commits.
     */
    private MainTabType currentTabType;

    private HomePresenter host;

    public MainBottomTabController(MainActivity activity, HomePresenter host) {
        this.activity = activity;
        this.host = host;
        initRecyclerView();
    }

    private void initRecyclerView() {
        tabRecyclerView = activity.findViewById(R.id.rv_bottom_tab);
        tabAdapter = new BottomTabAdapter();
        // A tap marks the tapped tab selected and shows it with no sub-key.
        tabAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                BottomTabItem item = tabAdapter.getItem(position);
                MainTabType tabType = item.getTabType();
                tabAdapter.setSelectedTab(tabType);
                showTab(tabType, null);
            }
        });
        tabRecyclerView.setAdapter(tabAdapter);
    }

    public void setupTabs(MainIndexBottomTabSettingBean.AppTabListInfo appTabListInfo) {
        List<BottomTabItem> tabTypes = new ArrayList<>();
        MainTabType tabDefault = MainTabType.Home;
        if (null != appTabListInfo) {
            // An unknown default type yields null here. setSelectedTab then ignores it, and
            // showTab falls back to Home.
            tabDefault = MainTabType.getInstanceByType(appTabListInfo.getDefault_tab());
            List<AppTabItemBean> lists = appTabListInfo.getTab_list();
            if (null != lists && !lists.isEmpty()) {
                for (AppTabItemBean bean : lists) {
                    String type = bean.getType();
                    MainTabType tabType = MainTabType.getInstanceByType(type);
                    // Types with no MainTabType are dropped from both the tab row and tabBeans.
                    if (null != tabType) {
                        tabBeans.put(type, bean);
                        tabTypes.add(new BottomTabItem(tabType));
                    }
                }
            }
        }
        // 没有可用配置时使用默认Tab
        if (tabTypes.size() == 0) {
            // This fallback is used when the info is null, the list is empty, or every listed type
            // is unknown.
            tabTypes.add(new BottomTabItem(MainTabType.Home));
            tabTypes.add(new BottomTabItem(MainTabType.Live));
            tabTypes.add(new BottomTabItem(MainTabType.Message));
            tabTypes.add(new BottomTabItem(MainTabType.Personal));
        }
        // One grid column per tab keeps all tabs in a single row; the four fallback tabs, for
        // example, give four equal columns.
        tabRecyclerView.setLayoutManager(new GridLayoutManager(activity, tabTypes.size()));
        tabAdapter.setNewData(tabTypes);
        tabAdapter.setSelectedTab(tabDefault);
        showTab(tabDefault, null);
    }

    public void showTab(MainTabType tabType, String subKey) {
        if (null == tabType) {
            tabType = MainTabType.Home;
        }
        switch (tabType) {
            case Home:
                // Home and Private ban screenshots, while Live, Message and Personal allow them,
                // so every branch sets the flag explicitly on each switch.
                activity.isBanScreenShots(true);
                showHomeTab(subKey);
                break;
            case Live:
                activity.isBanScreenShots(false);
                // Live and Private each post a ShowMainNextDialogEvent with their own type value
                // before their fragment is shown.
                ShowMainNextDialogEvent showMainNextDialogEvent = new ShowMainNextDialogEvent();
                showMainNextDialogEvent.setType(4);
                EventBus.getDefault().post(showMainNextDialogEvent);
                showLiveTab(subKey);
                break;
            case Message:
                activity.isBanScreenShots(false);
                showMessageTab(subKey);
                break;
            case Personal:
                activity.isBanScreenShots(false);
                // Personal notifies the presenter before its fragment is shown.
                host.onPageReady();
                showPersonalTab();
                break;
            case Private:
                activity.isBanScreenShots(true);
                ShowMainNextDialogEvent showMainNextDialogEvent2 = new ShowMainNextDialogEvent();
                showMainNextDialogEvent2.setType(1);
                EventBus.getDefault().post(showMainNextDialogEvent2);
                showPrivateTab(subKey);
                break;
            default:
                break;
        }
        // Selecting here also moves the highlighted cell when the switch comes from code rather
        // than a tap.
        tabAdapter.setSelectedTab(tabType);
    }

    public MainTabType getCurrentTabType() {
        return currentTabType;
    }

    public void setTabBadge(MainTabType tabType, int count) {
        // Only the first item with that type gets the count. If no item matches, nothing is
        // redrawn.
        List<BottomTabItem> items = tabAdapter.getData();
        for (BottomTabItem item : items) {
            if (item.getTabType() == tabType) {
                item.setBadgeCount(count);
                tabAdapter.notifyDataSetChanged();
                break;
            }
        }
    }

    // 首页Tab
    private void showHomeTab(String subKey) {
        MainTabType tabType = MainTabType.Home;
        if (null == homeFragment) {
            // Looking up by the tab's type tag reuses a fragment the manager restored after
            // activity recreation instead of adding a second one to the same container.
            Fragment existFrg = activity.getSupportFragmentManager().findFragmentByTag(tabType.getType());
            if (null != existFrg) {
                homeFragment = (HomeFragment) existFrg;
            } else {
                homeFragment = new HomeFragment();
                // Config arguments are attached only to a fresh instance; a recovered fragment
                // keeps the arguments it already had.
                AppTabItemBean bean = tabBeans.get(tabType.getType());
                if (null != bean) {
                    Bundle arg = new Bundle();
                    arg.putSerializable(StringDecoder.decode(""), bean);
                    homeFragment.setArguments(arg);
                }
            }
        }
        showFragment(homeFragment, tabType);
        // The sub-key is forwarded after the transaction is queued; it is null when the switch
        // came from a tap.
        homeFragment.updateSubTab(subKey);
    }

    // 直播Tab
    private void showLiveTab(String subKey) {
        MainTabType tabType = MainTabType.Live;
        if (null == liveFragment) {
            Fragment existFrg = activity.getSupportFragmentManager().findFragmentByTag(tabType.getType());
            if (null != existFrg) {
                liveFragment = (LiveFragment) existFrg;
            } else {
                liveFragment = new LiveFragment();
                AppTabItemBean bean = tabBeans.get(tabType.getType());
                if (null != bean) {
                    Bundle arg = new Bundle();
                    arg.putSerializable(StringDecoder.decode(""), bean);
                    liveFragment.setArguments(arg);
                }
            }
        }
        showFragment(liveFragment, tabType);
        // Same sub-key forwarding as Home; a null key comes from a tap.
        liveFragment.updateSubTab(subKey);
    }

    // 消息Tab
    private void showMessageTab(String subKey) {
        MainTabType tabType = MainTabType.Message;
        if (null == messageFragment) {
            Fragment existFrg = activity.getSupportFragmentManager().findFragmentByTag(tabType.getType());
            if (null != existFrg) {
                messageFragment = (SessionListFragment) existFrg;
            } else {
                // Message and Personal fragments are created without a config bundle.
                messageFragment = new SessionListFragment();
            }
        }
        showFragment(messageFragment, tabType);
        messageFragment.updateSubTab(subKey);
    }

    // 个人信息Tab
    private void showPersonalTab() {
        MainTabType tabType = MainTabType.Personal;
        if (null == userInfoFragment) {
            Fragment existFrg = activity.getSupportFragmentManager().findFragmentByTag(tabType.getType());
            if (null != existFrg) {
                userInfoFragment = (UserInfoIndexFragment) existFrg;
            } else {
                userInfoFragment = new UserInfoIndexFragment();
            }
        }
        showFragment(userInfoFragment, tabType);
    }

    // 私密Tab，通过路由创建
    private void showPrivateTab(String subKey) {
        MainTabType tabType = MainTabType.Private;
        if (null == privateFragment) {
            Fragment existFrg = activity.getSupportFragmentManager().findFragmentByTag(tabType.getType());
            if (null != existFrg) {
                // A recovered Private fragment is cast to BaseMvpFragment, so whatever holds that
                // tag must be one.
                privateFragment = (BaseMvpFragment) existFrg;
            } else {
                // The Private fragment is built through the router only when its config exists.
                // Without the config the field stays null, and showFragment returns before adding
                // anything.
                AppTabItemBean bean = tabBeans.get(tabType.getType());
                if (null != bean) {
                    RouteBuilder builder = Router.getInstance().resolve(StringDecoder.decode(""));
                    builder.withExtra(StringDecoder.decode(""), bean);
                    builder.withExtra(StringDecoder.decode(""), true);
                    privateFragment = builder.getFragment();
                }
            }
        }
        showFragment(privateFragment, tabType);
    }

    // 隐藏当前Fragment并显示目标Fragment，未添加时先添加
    private void showFragment(Fragment fragment, MainTabType tabType) {
        FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
        // The previous fragment is hidden rather than removed, so each tab keeps its state.
        // Reselecting the same tab skips the hide.
        if (null != currentFragment && currentFragment != fragment) {
            ft.hide(currentFragment);
        }
        if (null == fragment) {
            return;
        }
        if (!fragment.isAdded()) {
            // On first display the fragment is added under the tab's type tag, which is the tag
            // the show methods search for. Later displays only show it.
            ft.add(R.id.fl_content, fragment, tabType.getType());
        } else {
            ft.show(fragment);
        }
        // When the activity is finishing nothing is committed, and the current fields keep
        // pointing at the previous tab.
        if (!activity.isFinishing()) {
            ft.commit();
            currentTabType = tabType;
            currentFragment = fragment;
        }
    }
}
