/*
 * Callbacks the presenter uses to drive the list screen: first-load loading, error and empty
 * states, replacing or appending rows, load-more footer states and ending pull refresh.
 */
package com.galdalia.makefriend.business.home.child.newuser;

import java.util.ArrayList;

import com.welletec.base.mvp.BaseView;
import com.galdalia.makefriend.business.home.child.HomeUserItem;

public interface NewUserView extends BaseView {

    void showInitLoadingView();
    void hideInitLoadingView();
    void showInitFailedView(String message);

    void showDataEmpty();

    void showList(ArrayList<HomeUserItem> lists);

    void showByAddMoreList(ArrayList<HomeUserItem> lists);

    void showLoadMoreComplete();
    void showLoadMoreFailed();
    void showLoadMoreEnd();

    void finishRefresh();
}
