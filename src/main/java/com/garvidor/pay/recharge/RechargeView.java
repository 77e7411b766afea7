/*
 * Callbacks the presenter uses to deliver page data and created orders. showLoadingView and
 * hideLoadingView come from BaseView.
 */
package com.garvidor.pay.recharge;

import com.welletec.base.mvp.BaseView;
import com.garvidor.pay.bean.GetRechargeInfoRespBean;
import com.garvidor.pay.bean.PayInfoResp;

public interface RechargeView extends BaseView {

    void showRechargeInfo(GetRechargeInfoRespBean rechargeInfoRespBean);

    void handlePayInfo(PayInfoResp payInfoResp);
}
