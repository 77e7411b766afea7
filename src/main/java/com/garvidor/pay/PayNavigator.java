/*
 * Opens pay module screens from any Context.
 */
package com.garvidor.pay;

import android.content.Context;
import android.content.Intent;

import com.garvidor.pay.recharge.RechargeActivity;

/**
 * 支付模块的页面跳转
 */
public class PayNavigator {

    /**
     * 打开充值页。来源类型和来源 id 的 extra 键在充值页里是隐藏字符串，这里不带。
     */
    public static void startRechargePage(Context context, int originType, int originId) {
        Intent intent = new Intent(context, RechargeActivity.class);
        // A Context that is not an Activity has no task to join, so NEW_TASK is needed for
        // startActivity to succeed.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
