/*
 * Screen callbacks that FocusPresenterImpl drives: loading, failed and empty states for the first
 * load, showing the follow page, ending pull-to-refresh, reporting load-more as complete, ended or
 * failed, and appending further posts.
 */
package com.galdalia.makefriend.business.home.child.focus;

import com.welletec.base.mvp.BaseView;
import com.galdalia.makefriend.bean.FollowPageInfo;
import com.alrirel.usermanager.model.GetUserDynamicDataRespBean;

import java.util.ArrayList;

public interface FocusView extends BaseView {
    void showFollowPage(FollowPageInfo info);

    void hideInitLoadingView();

    void showInitLoadingView();

    void showDataEmpty();

    void showInitFailedView(String tip);

    void finishRefresh();

    void showLoadMoreEnd();

    void showLoadMoreComplete();

    void showLoadMoreFailed();

    void showByAddMoreList(ArrayList<GetUserDynamicDataRespBean.UserDynamicData> info);
}
