// Stand-in for the vivo push SDK (not served): the callback through which the push client reports to the app.
package com.vivo.push.sdk;

import android.content.Context;

import com.vivo.push.model.UPSNotificationMessage;
import com.vivo.push.model.UnvarnishedMessage;

import java.util.List;

public interface PushMessageCallback {
    boolean onNotificationMessageArrived(Context context, UPSNotificationMessage message);

    void onNotificationMessageClicked(Context context, UPSNotificationMessage message);

    void onTransmissionMessage(Context context, UnvarnishedMessage message);

    void onReceiveRegId(Context context, String regId);

    void onBind(Context context, int code, String token);

    void onSetTags(Context context, int code, List<String> set, List<String> failed, String requestId);

    void onSetAlias(Context context, int code, List<String> set, List<String> failed, String requestId);

    void onDelAlias(Context context, int code, List<String> set, List<String> failed, String requestId);

    void onListTags(Context context, int code, List<String> tags, String requestId);

    void onUnBind(Context context, int code, String token);

    void onLog(Context context, String content, int level, boolean serverLog);

    boolean isAllowNet(Context context);
}
