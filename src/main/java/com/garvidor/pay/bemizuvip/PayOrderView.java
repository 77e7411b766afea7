/*
 * Callbacks that deliver one order's details as separate fields, or report that there is no order.
 */
package com.garvidor.pay.bemizuvip;

import com.welletec.base.mvp.BasePresenter;

public interface PayOrderView extends BasePresenter {
    void showOrderInfo(String amount, int isPaySuccess, String createdAt, String updatedAt, String orderSn, String paymentName, String price, String remark);

    void showEmpty();
}
