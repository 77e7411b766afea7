/*
 * Starts the recharge page with the user-info origin type and an origin id of 0.
 */
package com.garvidor.pay;

import android.content.Context;

import com.alrirel.usermanager.constant.OriginType;

/**
 * 等级福利：未达到等级的卡片，去充值升级
 */
public class PushService {

    public static void start(Context context) {
        PayNavigator.startRechargePage(context, OriginType.ORIGIN_BY_USERINFO.getType(), 0);
    }
}
