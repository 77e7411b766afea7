package com.meizu.cloud.pushsdk.handler.impl.notification;

import android.content.Context;
import android.content.Intent;

import com.dralefen.StringDecoder;
import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.handler.MessageV3;
import com.meizu.cloud.pushsdk.handler.MzPushMessage;
import com.meizu.cloud.pushsdk.notification.kkbmmbmbbmb_2;

public class kbkbkbbbbmb_2 extends com.meizu.cloud.pushsdk.handler.impl.syberen_2 {

    public kbkbkbbbbmb_2(Context context, com.meizu.cloud.pushsdk.handler.syberen_2 configService) {
        super(context, configService);
    }

    @Override
    public int a() {
        return 128;
    }

    @Override
    protected Object kbkbkbbbbmb(Intent intent) {
        return kkkkbmkbbmkmb(intent);
    }

    @Override
    public boolean syberen(Intent intent) {
        DebugLogger.i(StringDecoder.decode(""), StringDecoder.decode(""));
        return StringDecoder.decode("").equals(intent.getAction()) && StringDecoder.decode("").equals(mkbbkbbmkbkb(intent));
    }

    protected void kbkbkbbbbmb(MessageV3 message) {
        com.meizu.cloud.pushsdk.util.kbkbkbbbbmb_2.syberen(syberen(), message.getUploadDataPackageName(), message.getDeviceId(),
                message.getTaskId(), message.getSeqId(), message.getPushTimestamp());
    }

    @Override
    protected void syberen(Object o) {
        kbkbkbbbbmb((MessageV3) o);
    }

    protected MessageV3 kkkkbmkbbmkmb(Intent intent) {
        return intent.getParcelableExtra(StringDecoder.decode(""));
    }

    protected void mbkkkmmk(MessageV3 message, kkbmmbmbbmb_2 resourceAdapter) {
        if (mbkkkmmk() != null && message != null) {
            MzPushMessage pushMessage = MzPushMessage.fromMessageV3(message);
            mbkkkmmk().syberen(syberen(), pushMessage);
            mbkkkmmk(message);
        }
    }

    @Override
    protected void mbkkkmmk(Object o, kkbmmbmbbmb_2 resourceAdapter) {
        mbkkkmmk((MessageV3) o, resourceAdapter);
    }
}
