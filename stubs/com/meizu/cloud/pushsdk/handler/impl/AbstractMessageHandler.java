// Stand-in for the Meizu push SDK (not served): base of the message handlers (which intent a handler takes, the message it reads from it, where it hands it).
package com.meizu.cloud.pushsdk.handler.impl;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.handler.MessageV3;
import com.meizu.cloud.pushsdk.handler.PushMessageListener;
import com.meizu.cloud.pushsdk.notification.NotificationStyle;
import com.meizu.cloud.pushsdk.util.PushSwitchUtils;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class AbstractMessageHandler {
    /** Message switch checked by {@link #isMessageSwitchOn(int, String)}: notification messages. */
    private static final int SWITCH_NOTIFICATION = 0;

    private final Context context;
    private final com.meizu.cloud.pushsdk.handler.MessageHandlerListener listener;

    protected AbstractMessageHandler(Context context, com.meizu.cloud.pushsdk.handler.MessageHandlerListener listener) {
        this.context = context.getApplicationContext();
        this.listener = listener;
    }

    /** The message flag of this handler. */
    public abstract int a();

    /** Whether this handler takes the intent. */
    public abstract boolean canHandle(Intent intent);

    /** The message read from the intent, or null. */
    protected abstract Object readMessage(Intent intent);

    /** Hands the message to the app. */
    protected abstract void deliverMessage(Object message, NotificationStyle style);

    /** Reports the message. */
    protected abstract void reportMessage(Object message);

    protected Context getContext() {
        return context;
    }

    protected PushMessageListener getListener() {
        return listener;
    }

    /** Whether the message switch (0 notification, else pass-through) is on for the package. */
    protected boolean isMessageSwitchOn(int switchType, String packageName) {
        return switchType == SWITCH_NOTIFICATION
                ? PushSwitchUtils.isNotificationMessageSwitchOn(context, packageName)
                : PushSwitchUtils.isThroughMessageSwitchOn(context, packageName);
    }

    /** Whether a pass-through message is a notification message (a JSON object with a title), which another handler shows. */
    protected boolean isNotificationMessage(String throughMessage) {
        try {
            return new JSONObject(throughMessage).has("title");
        } catch (JSONException e) {
            return false;
        }
    }

    /** The package a pass-through message names for its report, or null. */
    protected String getReportPackageName(String throughMessage) {
        try {
            return new JSONObject(throughMessage).optString("package", null);
        } catch (JSONException e) {
            return null;
        }
    }

    protected void onMessageDelivered(MessageV3 message) {
        DebugLogger.i("PushHandler", "delivered task " + message.getTaskId());
    }

    protected String getMethod(Intent intent) {
        return intent.getStringExtra("method");
    }

    protected String getPackageName(Intent intent) {
        String packageName = intent.getStringExtra("packageName");
        return TextUtils.isEmpty(packageName) ? context.getPackageName() : packageName;
    }

    protected String getTaskId(Intent intent) {
        return intent.getStringExtra("taskId");
    }

    protected String getDeviceId(Intent intent) {
        return intent.getStringExtra("deviceId");
    }

    protected String getSeqId(Intent intent) {
        return intent.getStringExtra("seqId");
    }

    protected String getPushTimestamp(Intent intent) {
        return intent.getStringExtra("pushTimestamp");
    }
}
