/*
 * Push SDK handler for notification-arrived events. It accepts intents whose action and method
 * both match decoded constants, reads the MessageV3 stored in a Parcelable extra, and records the
 * arrival with the SDK tracker. It then tells the listener, passing an MzPushMessage built from
 * that MessageV3.
 */
package com.meizu.cloud.pushsdk.handler.impl.notification;

import android.content.Context;
import android.content.Intent;

import com.dralefen.StringDecoder;
import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.handler.MessageV3;
import com.meizu.cloud.pushsdk.handler.MzPushMessage;
import com.meizu.cloud.pushsdk.notification.NotificationStyle;

public class NotificationArrivedHandler extends com.meizu.cloud.pushsdk.handler.impl.AbstractMessageHandler {

    public NotificationArrivedHandler(Context context, com.meizu.cloud.pushsdk.handler.MessageHandlerListener listener) {
        super(context, listener);
    }

    @Override
    public int a() {
        return 128;
    }

    @Override
    protected Object readMessage(Intent intent) {
        return parseMessage(intent);
    }

    @Override
    public boolean canHandle(Intent intent) {
        DebugLogger.i(StringDecoder.decode(""), StringDecoder.decode(""));
        return StringDecoder.decode("").equals(intent.getAction()) && StringDecoder.decode("").equals(getMethod(intent));
    }

    protected void reportMessage(MessageV3 message) {
        com.meizu.cloud.pushsdk.util.MessageTracker.trackNotificationArrived(getContext(), message.getUploadDataPackageName(), message.getDeviceId(),
                message.getTaskId(), message.getSeqId(), message.getPushTimestamp());
    }

    @Override
    protected void reportMessage(Object o) {
        reportMessage((MessageV3) o);
    }

    protected MessageV3 parseMessage(Intent intent) {
        // getParcelableExtra returns null when the extra is absent, and deliverMessage then does
        // nothing.
        return intent.getParcelableExtra(StringDecoder.decode(""));
    }

    protected void deliverMessage(MessageV3 message, NotificationStyle style) {
        if (getListener() != null && message != null) {
            // The listener receives the public MzPushMessage form, and onMessageDelivered is
            // called only after the listener has been told.
            MzPushMessage pushMessage = MzPushMessage.fromMessageV3(message);
            getListener().onNotificationArrived(getContext(), pushMessage);
            onMessageDelivered(message);
        }
    }

    @Override
    protected void deliverMessage(Object o, NotificationStyle style) {
        deliverMessage((MessageV3) o, style);
    }
}
