/*
 * Records the current network type in the SDK config parameters whenever a broadcast arrives.
 * onReceive does no work of its own and posts this same object to TaskExecutor, which runs the
 * lookup later.
 */
package com.efs.sdk.base.core.controller.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dralefen.StringDecoder;
import com.efs.sdk.base.core.config.SdkConfig;
import com.efs.sdk.base.core.controller.ControllerCenter;
import com.efs.sdk.base.core.util.Log;
import com.efs.sdk.base.core.util.NetworkUtil;
import com.efs.sdk.base.core.util.concurrent.TaskExecutor;

public final class NetworkChangeReceiver extends BroadcastReceiver implements Runnable {
    @Override
    public final void onReceive(Context context, Intent intent) {
        TaskExecutor.post(this);
    }

    @Override
    public final void run() {
        // The type is read from the global app context, not from the broadcast's context or
        // intent.
        SdkConfig config = ((SdkConfig.Holder)null).getInstance();
        String currentNetworkType = NetworkUtil.getNetworkType(ControllerCenter.getGlobalEnvStruct().mAppContext);
        // String.valueOf turns a null network type into the text "null" here.
        Log.w(StringDecoder.decode(""), StringDecoder.decode("")+String.valueOf(currentNetworkType));
        // A later broadcast overwrites the same key, so only the most recent type is kept.
        config.params.put(StringDecoder.decode(""), currentNetworkType);
    }
}
