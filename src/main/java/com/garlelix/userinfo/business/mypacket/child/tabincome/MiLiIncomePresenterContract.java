/*
 * Actions the income detail screen asks of its presenter: initial load, pull-to-refresh and next
 * page.
 */
package com.garlelix.userinfo.business.mypacket.child.tabincome;

import com.welletec.base.mvp.BasePresenter;
import com.garlelix.userinfo.constant.MiLiIncomeType;

public interface MiLiIncomePresenterContract extends BasePresenter {

  void refreshData();

  void loadData(MiLiIncomeType incomeParam);

  void getMoreData();

}
