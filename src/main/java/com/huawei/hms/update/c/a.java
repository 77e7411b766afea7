/*
 * Turns matching broadcasts into Handler messages. The intent is wrapped in SafeIntent and its
 * action is compared against three decoded action strings in turn. For the first match, the extras
 * Bundle is posted to the handler with code 101, 102 or 103. A null intent, an action matching
 * none of them, or missing extras produces no message.
 */
package com.huawei.hms.update.c;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.dralefen.StringDecoder;
import com.huawei.hms.ui.SafeIntent;

public class a extends BroadcastReceiver {
    /**
     * Handler given by the creator; every message built in onReceive is sent to it, so it must not
     * be null when a matching broadcast arrives.
     */
    private Handler a;

    public a(Handler receiverHandle) {
        this.a = receiverHandle;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        SafeIntent safeIntent = new SafeIntent(intent);
        String action = safeIntent.getAction();
        if (StringDecoder.decode("").equals(action)) {
            Bundle bundle = safeIntent.getExtras();
            if (bundle == null) {
                return;
            }
            Message message = new Message();
            message.what = 101;
            message.obj = bundle;
            this.a.sendMessage(message);
        } else if (StringDecoder.decode("").equals(action)) {
            Bundle bundle = safeIntent.getExtras();
            if (bundle == null) {
                return;
            }
            Message message = new Message();
            message.what = 102;
            message.obj = bundle;
            this.a.sendMessage(message);
        } else if (StringDecoder.decode("").equals(action)) {
            Bundle bundle = safeIntent.getExtras();
            if (bundle == null) {
                return;
            }
            Message message = new Message();
            message.what = 103;
            message.obj = bundle;
            this.a.sendMessage(message);
        }
    }
}
