// Stand-in for the vivo push SDK (not served): the client receiver the vendor push service delivers commands to; hands them to the app's push client.
package com.vivo.push.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.vivo.push.model.UPSNotificationMessage;
import com.vivo.push.model.UnvarnishedMessage;

import java.util.List;

import app.core.device.PushManager2;

public class PushReceiver extends BroadcastReceiver implements PushMessageCallback {
    @Override
    public void onReceive(Context context, Intent intent) {
        PushManager2.getInstance().init(context);
        PushManager2.getInstance().handleIntent(intent, this);
    }

    /** false: the push client shows the notification itself. */
    @Override
    public boolean onNotificationMessageArrived(Context context, UPSNotificationMessage message) {
        return false;
    }

    @Override
    public void onNotificationMessageClicked(Context context, UPSNotificationMessage message) {
    }

    @Override
    public void onTransmissionMessage(Context context, UnvarnishedMessage message) {
    }

    @Override
    public void onReceiveRegId(Context context, String regId) {
    }

    @Override
    public void onBind(Context context, int code, String token) {
    }

    @Override
    public void onSetTags(Context context, int code, List<String> set, List<String> failed, String requestId) {
    }

    @Override
    public void onSetAlias(Context context, int code, List<String> set, List<String> failed, String requestId) {
    }

    @Override
    public void onDelAlias(Context context, int code, List<String> set, List<String> failed, String requestId) {
    }

    @Override
    public void onListTags(Context context, int code, List<String> tags, String requestId) {
    }

    @Override
    public void onUnBind(Context context, int code, String token) {
    }

    @Override
    public void onLog(Context context, String content, int level, boolean serverLog) {
    }

    @Override
    public boolean isAllowNet(Context context) {
        return true;
    }
}
