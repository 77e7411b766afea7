/*
 * Handles one kind of push intent that reports a notification's state. canHandle accepts an intent
 * only when both its action and its method match fixed values, and parseMessage turns the intent's
 * extras into a MessageHolder that carries a MessageV3 plus a title, type and status.
 * reportMessage logs by that status and, for -2 and -1, also sends a tracking record built from
 * the message. deliverMessage drops the stored notification id for the message's upload package
 * and the holder's type. The Object overloads only cast, so they must be given the holder that
 * readMessage returned.
 */
package com.meizu.cloud.pushsdk.handler.impl.notification;

import android.content.Context;
import android.content.Intent;

import com.dralefen.StringDecoder;
import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.handler.MessageV3;
import com.meizu.cloud.pushsdk.handler.message.MessageHolder;
import com.meizu.cloud.pushsdk.notification.resource.NotificationHelper;
import com.meizu.cloud.pushsdk.notification.NotificationStyle;

public class NotificationStateHandler extends com.meizu.cloud.pushsdk.handler.impl.AbstractMessageHandler {

    public NotificationStateHandler(Context context, com.meizu.cloud.pushsdk.handler.MessageHandlerListener listener) {
        super(context, listener);
    }

    @Override
    public int a() {
        return 32768;
    }

    @Override
    protected Object readMessage(Intent intent) {
        return parseMessage(intent);
    }

    @Override
    public boolean canHandle(Intent intent) {
        DebugLogger.i(StringDecoder.decode(""), StringDecoder.decode(""));
        // Calling equals on the constant means a null action or a null method fails the match
        // instead of throwing.
        if (StringDecoder.decode("").equals(intent.getAction()) && StringDecoder.decode("").equals(getMethod(intent))) {
            return true;
        }
        return false;
    }

    protected void reportMessage(MessageHolder messageHolder) {
        // Status 0 and 1 are only logged; -2 and -1 are also tracked, with the same five message
        // fields but through different MessageTracker calls; any other status does nothing.
        switch (messageHolder.getStatus()) {
            case 0:
                DebugLogger.e(StringDecoder.decode(""), StringDecoder.decode(""));
                break;
            case 1:
                DebugLogger.e(StringDecoder.decode(""), StringDecoder.decode(""));
                break;
            case -2:
                DebugLogger.e(StringDecoder.decode(""), StringDecoder.decode(""));
                com.meizu.cloud.pushsdk.util.MessageTracker.trackNotificationStateMinus2(getContext(),
                        messageHolder.getMessage().getUploadDataPackageName(),
                        messageHolder.getMessage().getDeviceId(),
                        messageHolder.getMessage().getTaskId(),
                        messageHolder.getMessage().getSeqId(),
                        messageHolder.getMessage().getPushTimestamp());
                break;
            case -1:
                DebugLogger.e(StringDecoder.decode(""), StringDecoder.decode(""));
                com.meizu.cloud.pushsdk.util.MessageTracker.trackNotificationStateMinus1(getContext(),
                        messageHolder.getMessage().getUploadDataPackageName(),
                        messageHolder.getMessage().getDeviceId(),
                        messageHolder.getMessage().getTaskId(),
                        messageHolder.getMessage().getSeqId(),
                        messageHolder.getMessage().getPushTimestamp());
                break;
            default:
                break;
        }
    }

    @Override
    protected void reportMessage(Object o) {
        reportMessage((MessageHolder) o);
    }

    protected MessageHolder parseMessage(Intent intent) {
        String messageType = intent.getStringExtra(StringDecoder.decode(""));
        String platformMessage = intent.getStringExtra(StringDecoder.decode(""));
        String appId = intent.getStringExtra(StringDecoder.decode(""));
        String packageName = intent.getStringExtra(StringDecoder.decode(""));
        String wakeUpPkg = intent.getStringExtra(StringDecoder.decode(""));
        String extraMessage = intent.getStringExtra(StringDecoder.decode(""));
        DebugLogger.i(StringDecoder.decode(""), StringDecoder.decode("") + platformMessage + StringDecoder.decode("") + appId + StringDecoder.decode("") + packageName + StringDecoder.decode("") + messageType);
        // Missing string extras arrive as null and are passed to MessageV3.parse as they are; the
        // receiving app's own package name goes first.
        MessageV3 message = MessageV3.parse(getContext().getPackageName(),
                messageType, wakeUpPkg, packageName, platformMessage, appId, extraMessage);
        MessageHolder holder = new MessageHolder(message);
        String title = intent.getStringExtra(StringDecoder.decode(""));
        // An absent type or status extra reads as 0, so such an intent is reported as status 0 and
        // is never tracked.
        int type = intent.getIntExtra(StringDecoder.decode(""), 0);
        int status = intent.getIntExtra(StringDecoder.decode(""), 0);
        holder.setType(type);
        holder.setTitle(title);
        holder.setStatus(status);
        return holder;
    }


    protected void deliverMessage(MessageHolder messageHolder, NotificationStyle style) {
        DebugLogger.e(StringDecoder.decode(""), StringDecoder.decode("") + messageHolder.getType());
        // The upload package name and the holder's type together pick which notification id is
        // removed.
        NotificationHelper.removeNotificationId(getContext(), messageHolder.getMessage().getUploadDataPackageName(), messageHolder.getType());
    }

    @Override
    protected void deliverMessage(Object o, NotificationStyle style) {
        deliverMessage((MessageHolder) o, style);
    }
}
