/*
 * Callbacks the presenter uses to update the income detail screen: replace or append list data,
 * end refresh, finish or fail load-more, and switch the loading area between loading, error and
 * empty.
 */
package com.garlelix.userinfo.business.mypacket.child.tabincome;

import com.welletec.base.mvp.BaseView;
import com.garlelix.userinfo.bean.MiLiIncomeDetailBean;

import java.util.ArrayList;

public interface MiLiIncomeView extends BaseView {

  void showList(ArrayList<MiLiIncomeDetailBean.ListBean> listData);

  void finishRefresh();

  void onDateChanged();

  void showByAddMoreList(ArrayList<MiLiIncomeDetailBean.ListBean> listData);

  void showLoadMoreFailed();

  void showLoadMoreEnd();

  void showLoadMoreComplete();

  void showInitLoadingView();

  void hideInitLoadingView();

  void showInitFailedView(String errorMessage);

  void showDataEmpty();
}
