/*
 * Push SDK handler for pass-through messages, which reach the app as raw text rather than as
 * notifications. canHandle decides from the intent's action, method and extras whether an intent
 * is of this kind. parseMessage builds a MessageV3 from the intent, or for one action passes the
 * intent to the listener and returns null. reportMessage records delivery with the SDK tracker,
 * and deliverMessage hands the text plus a JSON block of its ids to the listener; both ignore a
 * null message.
 */
package com.meizu.cloud.pushsdk.handler.impl;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.dralefen.StringDecoder;
import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.handler.MessageV3;

public class ThroughMessageHandler extends AbstractMessageHandler {

    public ThroughMessageHandler(Context context, com.meizu.cloud.pushsdk.handler.MessageHandlerListener listener) {
        super(context, listener);
    }

    @Override
    public int a() {
        return 8;
    }

    @Override
    protected Object readMessage(Intent intent) {
        return parseMessage(intent);
    }

    @Override
    public boolean canHandle(Intent intent) {
        DebugLogger.i(StringDecoder.decode(""), StringDecoder.decode(""));
        // An intent for a package whose message switch is off is rejected before any action check.
        if(!isMessageSwitchOn(1, getPackageName(intent))) return false;
        if (StringDecoder.decode("").equals(intent.getAction())) {
            if (StringDecoder.decode("").equals(getMethod(intent))) {
                return true;
            } else if (TextUtils.isEmpty(getMethod(intent))){
                String throughMessage = intent.getStringExtra(StringDecoder.decode(""));
                if (!TextUtils.isEmpty(throughMessage) && !isNotificationMessage(throughMessage)){
                    return true;
                }
            }
        }

        // Intents that failed the checks above may still be accepted when their action equals this
        // decoded constant.
        return StringDecoder.decode("").equals(intent.getAction());
    }

    protected void reportMessage(MessageV3 message) {
        // Tracking needs both a device id and a task id; a message missing either, or a null one
        // from parseMessage, is not reported.
        if (message == null || TextUtils.isEmpty(message.getDeviceId()) || TextUtils.isEmpty(message.getTaskId()))
            return;

        // The package name read from the message text is preferred; the one taken from the intent
        // is the fallback when it is empty.
        final String data = getReportPackageName(message.getThroughMessage());
        if (!TextUtils.isEmpty(data)) {
            com.meizu.cloud.pushsdk.util.MessageTracker.trackThroughMessage(getContext(), data, message.getDeviceId(),
                    message.getTaskId(), message.getSeqId(), message.getPushTimestamp());
        } else {
            com.meizu.cloud.pushsdk.util.MessageTracker.trackThroughMessage(getContext(), message.getUploadDataPackageName(), message.getDeviceId(),
                    message.getTaskId(), message.getSeqId(), message.getPushTimestamp());
        }

    }

    @Override
    protected void reportMessage(Object o) {
        reportMessage((MessageV3) o);
    }

    protected MessageV3 parseMessage(Intent intent) {
        MessageV3 message = new MessageV3();
        if (StringDecoder.decode("").equals(intent.getAction())) {
            // This action is handed straight to the receiver; no message is produced.
            getListener().onPushIntent(getContext(), intent);
            return null;
        }
        message.setThroughMessage(intent.getStringExtra(StringDecoder.decode("")));
        message.setTaskId(getTaskId(intent));
        message.setDeviceId(getDeviceId(intent));
        message.setSeqId(getSeqId(intent));
        message.setPushTimestamp(getPushTimestamp(intent));
        message.setUploadDataPackageName(getPackageName(intent));
        return message;
    }

    protected void deliverMessage(MessageV3 message, com.meizu.cloud.pushsdk.notification.NotificationStyle style) {
        if (getListener() != null) {
            // Empty message text is never delivered.
            if (message != null && !TextUtils.isEmpty(message.getThroughMessage())) {
                getListener().onThroughMessage(getContext(), message.getThroughMessage());
                com.meizu.cloud.pushsdk.handler.a.b.PlatformExtra.Builder builder = com.meizu.cloud.pushsdk.handler.a.b.PlatformExtra.builder();
                builder.taskId(message.getTaskId());
                builder.seqId(message.getSeqId());
                builder.pushTimestamp(message.getPushTimestamp());
                builder.deviceId(message.getDeviceId());
                // A second listener callback gets the same text plus the task id, seq id,
                // timestamp and device id, serialized as JSON.
                getListener().a(getContext(), message.getThroughMessage(), builder.build().toJson());
            }
        }
    }

    @Override
    protected void deliverMessage(Object o, com.meizu.cloud.pushsdk.notification.NotificationStyle style) {
        deliverMessage((MessageV3) o, style);
    }
}
