/*
 * Declares the callbacks a goddess page receives: invite details and a request to show recharge.
 */
package com.evdedex.business.goddess;

import com.wellanix.agora.bean.GetToInviteInfoRespBean;
import com.welletec.base.mvp.BaseView;
import com.alrirel.usermanager.constant.OriginType;

public interface GoddessView extends BaseView {
    void showInviteInfo(GetToInviteInfoRespBean bean);
    void showRechargeDialog(OriginType originType, int rechargeOrigin);
}
