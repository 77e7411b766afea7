/*
 * Turns an AppTabItemBean into an ordered list of home tab fragments, picks which one opens first,
 * and hands both to the view through showTabs. Known tab types come first, in tab_list order,
 * followed by every appended tab.
 */
package com.galdalia.makefriend.business.home;

import android.annotation.SuppressLint;
import android.content.Context;

import com.welletec.base.mvp.BaseMvpFragment;
import com.welletec.base.mvp.BaseMvpPresenter;
import com.galdalia.makefriend.business.home.child.append.AppendFragment;
import com.galdalia.makefriend.business.home.child.newuser.NewUserFragment;
import com.galdalia.makefriend.business.home.child.recommend.view.RecommendFragment;
import com.galdalia.makefriend.constant.HomeTab;
import com.alrirel.usermanager.model.AppTabAppendBean;
import com.alrirel.usermanager.model.AppTabItemBean;

import java.util.ArrayList;
import java.util.List;

public class MakeFriendIndexPresenter extends BaseMvpPresenter<MakeFriendIndexView> implements MakeFriendIndexContract {

    @SuppressLint("HandlerLeak")
    MakeFriendIndexPresenter(Context context, MakeFriendIndexView view) {
        super(context, view);
    }

    @Override
    public void loadTabs(AppTabItemBean tabItem) {
        List<BaseMvpFragment> tabs = new ArrayList<>();
        String type = HomeTab.RECOMMEND.getType();//recommend推荐
        // With a null tabItem the list stays empty and the view receives an empty list with
        // position 0.
        if (tabItem != null) {
            type = tabItem.getSelect();//页面需要跳转的指定页面

            //展示页面tab
            List<AppTabItemBean> list = tabItem.getTab_list();
            if (list != null && !list.isEmpty()) {
                for (AppTabItemBean item : list) {
                    // Types that HomeTab cannot resolve, or that resolve to something other than
                    // RECOMMEND or NEW, add no tab.
                    HomeTab homeTab = HomeTab.getInstanceByType(item.getType());
                    if (homeTab != null) {
                        switch (homeTab) {
                            //推荐
                            case RECOMMEND:
                                tabs.add(new RecommendFragment());
                                break;

                            //新人
                            case NEW:
                                tabs.add(new NewUserFragment());
                                break;

                            default:
                                break;
                        }
                    }
                }
            }

            //自加的tab
            ArrayList<AppTabAppendBean> tabAppendList = tabItem.getTab_list_append();
            if (tabAppendList != null) {
                for (AppTabAppendBean append : tabAppendList) {
                    int showStyle = append.getShow_style();//显示模式
                    String tabId = append.getId();//tab ID
                    String titleOnTab = append.getTitle();//标题
                    //自加的页面统一使用AppendFragment(需要传入显示模式和tabId)
                    BaseMvpFragment appendFragment = AppendFragment.newInstance(showStyle, tabId);
                    appendFragment.setTitle(titleOnTab);

                    tabs.add(appendFragment); //加入tab列表
                }
            }
        }

        //显示需要跳转的首页tab（默认为第一个）
        int homeCurrentTab = 0;
        // A tab matches when its title resolves by name to a HomeTab whose type equals select.
        // There is no break, so the last match wins; with no match, or a null select, the position
        // stays 0. For example, with [recommend, new], and select matching the second title, the
        // result is 1.
        for (int i = 0; i < tabs.size(); i++) {
            BaseMvpFragment mvpFragment = tabs.get(i);
            HomeTab homeTab = HomeTab.getInstanceByName(mvpFragment.getTitle().toString());
            if (homeTab != null && homeTab.getType().equals(type)) {//pagetitle等于指定的type
                homeCurrentTab = i;//则停留在该页面
            }
        }
        mView.showTabs(tabs, homeCurrentTab);//传出要展示的tab（列表和默认停留页面）
    }

    /**
     * Does nothing; the fragment has already forwarded the hidden state to its child before
     * calling this.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
    }
}
