/*
 * Callbacks the presenter drives: the initial loading, empty and error states, replacing or
 * appending rows, and ending the refresh spinner and load-more footer.
 */
package com.galdalia.makefriend.business.home.child.append;

import java.util.ArrayList;

import com.welletec.base.mvp.BaseView;
import com.galdalia.makefriend.business.home.child.recommend.view.RecommendUser;

public interface AppendView extends BaseView {

    void finishRefresh();

    void showList(ArrayList<RecommendUser> dataList);

    void showByAddMoreList(ArrayList<RecommendUser> dataList);

    void showDataEmpty();

    void showLoadMoreFailed();

    void showLoadMoreComplete();

    void showInitFailedView(String hint);

    void showInitLoadingView();

    void hideInitLoadingView();

    void showLoadMoreEnd();
}
