package com.meizu.cloud.pushsdk.handler.impl;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.dralefen.StringDecoder;
import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.handler.MessageV3;

public class mkbbkbbmkbkb extends syberen_2 {

    public mkbbkbbmkbkb(Context context, com.meizu.cloud.pushsdk.handler.syberen_2 configService) {
        super(context, configService);
    }

    @Override
    public int a() {
        return 8;
    }

    @Override
    protected Object kbkbkbbbbmb(Intent intent) {
        return kkkkbmkbbmkmb(intent);
    }

    @Override
    public boolean syberen(Intent intent) {
        DebugLogger.i(StringDecoder.decode(""), StringDecoder.decode(""));
        if(!mbkkkmmk(1, mbmbbmbbbkkb(intent))) return false;
        if (StringDecoder.decode("").equals(intent.getAction())) {
            if (StringDecoder.decode("").equals(mkbbkbbmkbkb(intent))) {
                return true;
            } else if (TextUtils.isEmpty(mkbbkbbmkbkb(intent))){
                String throughMessage = intent.getStringExtra(StringDecoder.decode(""));
                if (!TextUtils.isEmpty(throughMessage) && !mbkkkmmk(throughMessage)){
                    return true;
                }
            }
        }

        return StringDecoder.decode("").equals(intent.getAction());
    }

    protected void kbkbkbbbbmb(MessageV3 message) {
        if (message == null || TextUtils.isEmpty(message.getDeviceId()) || TextUtils.isEmpty(message.getTaskId()))
            return;

        final String data = syberen(message.getThroughMessage());
        if (!TextUtils.isEmpty(data)) {
            com.meizu.cloud.pushsdk.util.kbkbkbbbbmb_2.kbbbbmkmkkbbm(syberen(), data, message.getDeviceId(),
                    message.getTaskId(), message.getSeqId(), message.getPushTimestamp());
        } else {
            com.meizu.cloud.pushsdk.util.kbkbkbbbbmb_2.kbbbbmkmkkbbm(syberen(), message.getUploadDataPackageName(), message.getDeviceId(),
                    message.getTaskId(), message.getSeqId(), message.getPushTimestamp());
        }

    }

    @Override
    protected void syberen(Object o) {
        kbkbkbbbbmb((MessageV3) o);
    }

    protected MessageV3 kkkkbmkbbmkmb(Intent intent) {
        MessageV3 message = new MessageV3();
        if (StringDecoder.decode("").equals(intent.getAction())) {
            // This action is handed straight to the receiver; no message is produced.
            mbkkkmmk().mbkkkmmk(syberen(), intent);
            return null;
        }
        message.setThroughMessage(intent.getStringExtra(StringDecoder.decode("")));
        message.setTaskId(kkbmmbmbbmb(intent));
        message.setDeviceId(kbbbbmkmkkbbm(intent));
        message.setSeqId(mmbkmmm(intent));
        message.setPushTimestamp(kmmbkmmbmmmm(intent));
        message.setUploadDataPackageName(mbmbbmbbbkkb(intent));
        return message;
    }

    protected void mbkkkmmk(MessageV3 message, com.meizu.cloud.pushsdk.notification.kkbmmbmbbmb_2 resourceAdapter) {
        if (mbkkkmmk() != null) {
            if (message != null && !TextUtils.isEmpty(message.getThroughMessage())) {
                mbkkkmmk().syberen(syberen(), message.getThroughMessage());
                com.meizu.cloud.pushsdk.handler.kbkbkbbbbmb_2 callback = mbkkkmmk();
                Context context = syberen();
                String throughMessage = message.getThroughMessage();
                com.meizu.cloud.pushsdk.handler.a.b.mbkkkmmk_2.mbkkkmmk_3 builder = com.meizu.cloud.pushsdk.handler.a.b.mbkkkmmk_2.mmbkmmm();
                builder.mbkkkmmk(message.getTaskId());
                builder.syberen(message.getSeqId());
                builder.kbkbkbbbbmb(message.getPushTimestamp());
                builder.kbbbbmkmkkbbm(message.getDeviceId());
                callback.a(context, throughMessage, builder.mbkkkmmk().mbkkkmmk());
            }
        }
    }

    @Override
    protected void mbkkkmmk(Object o, com.meizu.cloud.pushsdk.notification.kkbmmbmbbmb_2 resourceAdapter) {
        mbkkkmmk((MessageV3) o, resourceAdapter);
    }
}
