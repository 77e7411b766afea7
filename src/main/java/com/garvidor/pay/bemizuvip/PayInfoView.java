/*
 * Callbacks through which a view receives a loaded RiceInfoBean and PayInfoResp.
 */
package com.garvidor.pay.bemizuvip;

import com.welletec.base.mvp.BaseView;
import com.garvidor.pay.bean.PayInfoResp;
import com.garvidor.pay.bean.RiceInfoBean;

public interface PayInfoView extends BaseView {
    void showRiceInfo(RiceInfoBean bean);

    void showPayInfo(PayInfoResp bean);
}
