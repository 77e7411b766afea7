// Stand-in for Huawei update SDK (not served): tells the app of download progress (in-app) and of the final status (broadcast).
package com.huawei.updatesdk.service.broadcast;

import android.content.Context;
import android.content.Intent;

import com.huawei.updatesdk.base.framework.env.AppEnv;
import com.huawei.updatesdk.intent.IntentWrapper;

public final class IntentSender {
    private static final IntentSender INSTANCE = new IntentSender();

    public static IntentSender getInstance() {
        return INSTANCE;
    }

    public void sendMessage(IntentWrapper wrapper) {
        Context context = AppEnv.getInstance().getContext();
        if (context != null) {
            Intent intent = wrapper.getIntent();
            intent.setPackage(context.getPackageName());
            context.sendBroadcast(intent);
        }
    }

    public void sendBroadcast(IntentWrapper wrapper) {
        Context context = AppEnv.getInstance().getContext();
        if (context != null) {
            context.sendBroadcast(wrapper.getIntent());
        }
    }
}
