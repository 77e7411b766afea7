package com.meizu.cloud.pushsdk.handler.impl.notification;

import android.content.Context;
import android.content.Intent;

import com.dralefen.StringDecoder;
import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.handler.MessageV3;
import com.meizu.cloud.pushsdk.handler.message.MessageHolder;
import com.meizu.cloud.pushsdk.notification.resource.NotificationHelper;
import com.meizu.cloud.pushsdk.notification.kkbmmbmbbmb_2;

public class kbbbbmkmkkbbm_2 extends com.meizu.cloud.pushsdk.handler.impl.syberen_2 {

    public kbbbbmkmkkbbm_2(Context context, com.meizu.cloud.pushsdk.handler.syberen_2 configService) {
        super(context, configService);
    }

    @Override
    public int a() {
        return 32768;
    }

    @Override
    protected Object kbkbkbbbbmb(Intent intent) {
        return kkkkbmkbbmkmb(intent);
    }

    @Override
    public boolean syberen(Intent intent) {
        DebugLogger.i(StringDecoder.decode(""), StringDecoder.decode(""));
        if (StringDecoder.decode("").equals(intent.getAction()) && StringDecoder.decode("").equals(mkbbkbbmkbkb(intent))) {
            return true;
        }
        return false;
    }

    protected void mbkkkmmk(MessageHolder messageHolder) {
        switch (messageHolder.getStatus()) {
            case 0:
                DebugLogger.e(StringDecoder.decode(""), StringDecoder.decode(""));
                break;
            case 1:
                DebugLogger.e(StringDecoder.decode(""), StringDecoder.decode(""));
                break;
            case -2:
                DebugLogger.e(StringDecoder.decode(""), StringDecoder.decode(""));
                com.meizu.cloud.pushsdk.util.kbkbkbbbbmb_2.mbmbbmbbbkkb(syberen(),
                        messageHolder.getMessage().getUploadDataPackageName(),
                        messageHolder.getMessage().getDeviceId(),
                        messageHolder.getMessage().getTaskId(),
                        messageHolder.getMessage().getSeqId(),
                        messageHolder.getMessage().getPushTimestamp());
                break;
            case -1:
                DebugLogger.e(StringDecoder.decode(""), StringDecoder.decode(""));
                com.meizu.cloud.pushsdk.util.kbkbkbbbbmb_2.mmbkmmm(syberen(),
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
    protected void syberen(Object o) {
        mbkkkmmk((MessageHolder) o);
    }

    protected MessageHolder kkkkbmkbbmkmb(Intent intent) {
        String messageType = intent.getStringExtra(StringDecoder.decode(""));
        String platformMessage = intent.getStringExtra(StringDecoder.decode(""));
        String appId = intent.getStringExtra(StringDecoder.decode(""));
        String packageName = intent.getStringExtra(StringDecoder.decode(""));
        String wakeUpPkg = intent.getStringExtra(StringDecoder.decode(""));
        String extraMessage = intent.getStringExtra(StringDecoder.decode(""));
        DebugLogger.i(StringDecoder.decode(""), StringDecoder.decode("") + platformMessage + StringDecoder.decode("") + appId + StringDecoder.decode("") + packageName + StringDecoder.decode("") + messageType);
        MessageV3 message = MessageV3.parse(syberen().getPackageName(),
                messageType, wakeUpPkg, packageName, platformMessage, appId, extraMessage);
        MessageHolder holder = new MessageHolder(message);
        String title = intent.getStringExtra(StringDecoder.decode(""));
        int type = intent.getIntExtra(StringDecoder.decode(""), 0);
        int status = intent.getIntExtra(StringDecoder.decode(""), 0);
        holder.setType(type);
        holder.setTitle(title);
        holder.setStatus(status);
        return holder;
    }


    protected void mbkkkmmk(MessageHolder messageHolder, kkbmmbmbbmb_2 resourceAdapter) {
        DebugLogger.e(StringDecoder.decode(""), StringDecoder.decode("") + messageHolder.getType());
        NotificationHelper.removeNotificationId(syberen(), messageHolder.getMessage().getUploadDataPackageName(), messageHolder.getType());
    }

    @Override
    protected void mbkkkmmk(Object o, kkbmmbmbbmb_2 resourceAdapter) {
        mbkkkmmk((MessageHolder) o, resourceAdapter);
    }
}
