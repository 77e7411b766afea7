// Stand-in for the Meizu push SDK (not served): base of the message handlers (which intent a handler takes, the message it reads from it, where it hands it).
package com.meizu.cloud.pushsdk.handler.impl;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.handler.MessageV3;
import com.meizu.cloud.pushsdk.handler.kbkbkbbbbmb_2;
import com.meizu.cloud.pushsdk.notification.kkbmmbmbbmb_2;
import com.meizu.cloud.pushsdk.util.PushSwitchUtils;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class syberen_2 {
    /** Message switch checked by {@link #mbkkkmmk(int, String)}: notification messages. */
    private static final int SWITCH_NOTIFICATION = 0;

    private final Context context;
    private final com.meizu.cloud.pushsdk.handler.syberen_2 listener;

    protected syberen_2(Context context, com.meizu.cloud.pushsdk.handler.syberen_2 listener) {
        this.context = context.getApplicationContext();
        this.listener = listener;
    }

    /** The message flag of this handler. */
    public abstract int a();

    /** Whether this handler takes the intent. */
    public abstract boolean syberen(Intent intent);

    /** The message read from the intent, or null. */
    protected abstract Object kbkbkbbbbmb(Intent intent);

    /** Hands the message to the app. */
    protected abstract void mbkkkmmk(Object message, kkbmmbmbbmb_2 style);

    /** Reports the message. */
    protected abstract void syberen(Object message);

    protected Context syberen() {
        return context;
    }

    protected kbkbkbbbbmb_2 mbkkkmmk() {
        return listener;
    }

    /** Whether the message switch (0 notification, else pass-through) is on for the package. */
    protected boolean mbkkkmmk(int switchType, String packageName) {
        return switchType == SWITCH_NOTIFICATION
                ? PushSwitchUtils.isNotificationMessageSwitchOn(context, packageName)
                : PushSwitchUtils.isThroughMessageSwitchOn(context, packageName);
    }

    /** Whether a pass-through message is a notification message (a JSON object with a title), which another handler shows. */
    protected boolean mbkkkmmk(String throughMessage) {
        try {
            return new JSONObject(throughMessage).has("title");
        } catch (JSONException e) {
            return false;
        }
    }

    /** The package a pass-through message names for its report, or null. */
    protected String syberen(String throughMessage) {
        try {
            return new JSONObject(throughMessage).optString("package", null);
        } catch (JSONException e) {
            return null;
        }
    }

    protected void mbkkkmmk(MessageV3 message) {
        DebugLogger.i("PushHandler", "delivered task " + message.getTaskId());
    }

    protected String mkbbkbbmkbkb(Intent intent) {
        return intent.getStringExtra("method");
    }

    protected String mbmbbmbbbkkb(Intent intent) {
        String packageName = intent.getStringExtra("packageName");
        return TextUtils.isEmpty(packageName) ? context.getPackageName() : packageName;
    }

    protected String kkbmmbmbbmb(Intent intent) {
        return intent.getStringExtra("taskId");
    }

    protected String kbbbbmkmkkbbm(Intent intent) {
        return intent.getStringExtra("deviceId");
    }

    protected String mmbkmmm(Intent intent) {
        return intent.getStringExtra("seqId");
    }

    protected String kmmbkmmbmmmm(Intent intent) {
        return intent.getStringExtra("pushTimestamp");
    }
}
