/*
 * Callbacks a presenter uses to drive the list screen: the first-load overlay states, replacing or
 * appending items, stopping the refresh indicator and setting the load-more footer to complete,
 * end or failed.
 */
package com.lanrelor.discovermodule.discover.child.dynamic;

import com.welletec.base.mvp.BaseView;
import com.alrirel.usermanager.model.GetUserDynamicDataRespBean;

import java.util.ArrayList;

public interface DynamicListView extends BaseView {

    void finishRefresh();

    void hideInitLoadingView();

    void showByAddMoreList(ArrayList<GetUserDynamicDataRespBean.UserDynamicData> list);

    void showDataEmpty();

    void showInitFailedView(String text);

    // 显示初始加载页
    void showInitLoadingView();

    void showList(ArrayList<GetUserDynamicDataRespBean.UserDynamicData> list);

    // 加载更多完毕
    void showLoadMoreComplete();

    void showLoadMoreEnd();

    void showLoadMoreFailed();

}
