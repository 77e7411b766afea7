/*
 * Lists the actions the balance history screen asks of its presenter, each taking the list type.
 */
package com.garlelix.userinfo.business.child.balancedetails;

import com.welletec.base.mvp.BasePresenter;

public interface BalanceDetailsPresenterContract extends BasePresenter {
    void loadMore(int balanceType);

    void loadInitial(int balanceType);

    void refresh(int balanceType);

}
