// Stand-in for the Meizu push SDK (not served): tells the app's Meizu push receiver the result of a platform call.
package com.meizu.cloud.pushsdk.platform;

import android.content.Context;
import android.content.Intent;

import com.meizu.cloud.pushsdk.platform.message.BasicPushStatus;

public final class PlatformMessageSender {
    private static void send(Context context, String packageName, String method, BasicPushStatus status) {
        Intent intent = new Intent("com.meizu.cloud.pushsdk.platform." + method);
        intent.setPackage(packageName);
        if (status != null) {
            intent.putExtra("code", status.getCode());
            intent.putExtra("message", status.getMessage());
        }
        context.sendBroadcast(intent);
    }

    public static void sendMessage(Context context, String packageName, BasicPushStatus status) {
        send(context, packageName, status.getClass().getSimpleName(), status);
    }

    public static void sendStatus(Context context, String packageName, BasicPushStatus status) {
        send(context, packageName, status.getClass().getSimpleName(), status);
    }

    public static void sendSubAlias(Context context, String packageName, BasicPushStatus status) {
        send(context, packageName, status.getClass().getSimpleName(), status);
    }

    public static void sendPushSwitchStatus(Context context, String packageName, BasicPushStatus status) {
        send(context, packageName, status.getClass().getSimpleName(), status);
    }

    public static void sendSwitchChange(Context context, int switchType, boolean on, String packageName) {
        Intent intent = new Intent("com.meizu.cloud.pushsdk.platform.switch");
        intent.setPackage(packageName == null ? context.getPackageName() : packageName);
        intent.putExtra("type", switchType);
        intent.putExtra("on", on);
        context.sendBroadcast(intent);
    }
}
