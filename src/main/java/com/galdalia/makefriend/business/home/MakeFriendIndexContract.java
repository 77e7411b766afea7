/*
 * Presenter contract for the home screen: it builds tabs from a tab item and receives hidden-state
 * changes.
 */
package com.galdalia.makefriend.business.home;

import com.welletec.base.mvp.BasePresenter;
import com.alrirel.usermanager.model.AppTabItemBean;

public interface MakeFriendIndexContract extends BasePresenter{

    /**
     * 加载tabs
     */
    void loadTabs(AppTabItemBean tabItem);

    void onHiddenChanged(boolean hidden);

}
