/*
 * Callbacks the presenter uses to drive the tab screen: the initial loading, empty and error
 * states, the pull-refresh indicator, and the row list.
 */
package com.garlelix.userinfo.business.mypacket.child.tabjs;

import com.welletec.base.mvp.BaseView;
import com.garlelix.userinfo.bean.MiLiJSDetailBean;

import java.util.ArrayList;

public interface MiLiTabJSView extends BaseView {

  void finishRefresh();

  void hideInitLoadingView();

  void startRefresh();

  void showDataEmpty();

  void showInitFailedView(String msg);

  void showInitLoadingView();

  void showList(ArrayList<MiLiJSDetailBean.ListBean> data);
}
