/*
 * Screen updates the presenter calls: first-load progress, error and empty states, the end of a
 * refresh, load-more progress, and replacing or appending the room list.
 */
package com.meldenex.livemodule.business.livelist.child.newuser;

import com.welletec.base.mvp.BaseView;
import com.meldenex.livemodule.bean.GetLiveRoomInfoRespBean.LiveRoomInfoBean;

import java.util.ArrayList;

public interface NewUserView extends BaseView {

    void showList(ArrayList<LiveRoomInfoBean> list);

    void showInitLoadingView();

    void hideInitLoadingView();

    void showInitFailedView(String errorMsg);

    void showDataEmpty();

    void finishRefresh();

    void showLoadMoreFailed();

    void showLoadMoreComplete();

    void showLoadMoreEnd();

    void showByAddMoreList(ArrayList<LiveRoomInfoBean> list);
}
