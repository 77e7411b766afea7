/*
 * Actions the tab screen asks of its presenter: an initial load for a tab type, and a refresh.
 */
package com.garlelix.userinfo.business.mypacket.child.tabjs;

import com.welletec.base.mvp.BasePresenter;
import com.garlelix.userinfo.constant.MiLiIncomeType;

public interface MiLiTabJSPresenter extends BasePresenter{

  void loadData(MiLiIncomeType tabItem);

  void refreshData();
}
