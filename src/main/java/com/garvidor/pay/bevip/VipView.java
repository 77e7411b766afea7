/*
 * Callbacks through which the presenter delivers the package list and the created pay order.
 */
package com.garvidor.pay.bevip;

import com.welletec.base.mvp.BaseView;
import com.garvidor.pay.bean.GetVipDataRespBean;
import com.garvidor.pay.bean.PayInfoResp;

public interface VipView extends BaseView {

    void showVipData(GetVipDataRespBean resp);

    void showPayInfo(PayInfoResp resp);
}
