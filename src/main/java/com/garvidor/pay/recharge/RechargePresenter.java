/*
 * The contract the recharge screen uses to load the page and create an order;
 * RechargePresenterImpl answers through RechargeView.
 */
package com.garvidor.pay.recharge;

import com.welletec.base.mvp.BasePresenter;

public interface RechargePresenter extends BasePresenter {

    void loadRechargeInfo();

    void createPayOrder(String payUrl, int channelType, String originId, String originMode, String rechargeId, String uid, String paymentType);
}
