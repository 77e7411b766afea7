/*
 * Lists the callbacks the presenter uses to drive the balance history screen: the loading overlay,
 * replacing and appending the list, load-more footer states, the refresh indicator and the amount
 * unit label.
 */
package com.garlelix.userinfo.business.child.balancedetails;

import com.welletec.base.mvp.BaseView;
import com.garlelix.userinfo.bean.BalancedetailsItem;

import java.util.ArrayList;

public interface BalanceDetailsView extends BaseView {
    void finishRefresh();

    void hideInitLoadingView();

    void showByAddMoreList(ArrayList<BalancedetailsItem> list);

    void showDataEmpty();

    void showInitFailedView(String reason);

    void showInitLoadingView();

    void showList(ArrayList<BalancedetailsItem> list);

    void showLoadMoreComplete();

    void showLoadMoreEnd();

    void showLoadMoreFailed();


    void showGoldName(String goldName);
}
