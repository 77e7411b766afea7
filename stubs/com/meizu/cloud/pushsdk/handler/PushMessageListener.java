// Stand-in for the Meizu push SDK (not served): the app's push listener the message handlers hand messages to.
package com.meizu.cloud.pushsdk.handler;

import android.content.Context;
import android.content.Intent;

public interface PushMessageListener {
    /** A pass-through message. */
    void onThroughMessage(Context context, String message);

    /** A pass-through message with its platform data (task, sequence, time, device as JSON). */
    void a(Context context, String message, String platformExtra);

    /** A notification message that arrived. */
    void onNotificationArrived(Context context, MzPushMessage message);

    /** A push intent the app's receiver takes as it is. */
    void onPushIntent(Context context, Intent intent);
}
