/*
 * Callbacks the presenter uses to drive the nearby screen: the initial loading, error and empty
 * states, refresh completion, the load-more states, and replacing or appending list rows.
 */
package com.syrevia.privatemodule.business.nearbylist;

import com.welletec.base.mvp.BaseView;
import com.syrevia.privatemodule.business.nearby.view.NearbyUser;

import java.util.ArrayList;

public interface NearbyView extends BaseView {

    void showDataEmpty();

    void showInitLoadingView();

    void hideInitLoadingView();

    void showInitFailedView(String message);

    void finishRefresh();

    void showLoadMoreFailed();

    void showLoadMoreComplete();

    void showLoadMoreEnd();

    // 刷新列表
    void showList(ArrayList<NearbyUser> list);

    // 向列表中追加数据
    void showByAddMoreList(ArrayList<NearbyUser> list);

}
