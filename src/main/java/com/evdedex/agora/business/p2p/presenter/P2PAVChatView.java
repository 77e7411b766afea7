package com.evdedex.agora.business.p2p.presenter;

import com.alrirel.usermanager.constant.OriginType;
import com.welletec.base.mvp.BaseView;
import com.wellanix.agora.bean.CheckCanAvChatResBean;

import java.util.ArrayList;

public interface P2PAVChatView extends BaseView {

    /** The balance doesn't pay for the call: offer to recharge. */
    void showCallDialog(OriginType originType, int price);

    /** The user can't be called now: other goddesses to call instead. */
    void showGoddessDialog(String msg, ArrayList<CheckCanAvChatResBean.GoddessInfo> goddessList);
}
