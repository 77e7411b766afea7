// Stand-in for the Meizu push SDK (not served): message tracking events for Meizu's usage-stats service on the phone (a host service); written to logcat here.
package com.meizu.cloud.pushsdk.util;

import android.content.Context;

import com.meizu.cloud.pushinternal.DebugLogger;

public final class MessageTracker {
    private MessageTracker() {
    }

    private static void track(String event, String packageName, String deviceId, String taskId, String seqId, String time) {
        DebugLogger.i("PushTrack", event + " package=" + packageName + " device=" + deviceId + " task=" + taskId
                + " seq=" + seqId + " time=" + time);
    }

    /** A pass-through message was received. */
    public static void trackThroughMessage(Context context, String packageName, String deviceId, String taskId, String seqId, String time) {
        track("through", packageName, deviceId, taskId, seqId, time);
    }

    /** A notification message was received. */
    public static void trackNotificationArrived(Context context, String packageName, String deviceId, String taskId, String seqId, String time) {
        track("arrived", packageName, deviceId, taskId, seqId, time);
    }

    /** A notification state -2 was reported. */
    public static void trackNotificationStateMinus2(Context context, String packageName, String deviceId, String taskId, String seqId, String time) {
        track("state-2", packageName, deviceId, taskId, seqId, time);
    }

    /** A notification state -1 was reported. */
    public static void trackNotificationStateMinus1(Context context, String packageName, String deviceId, String taskId, String seqId, String time) {
        track("state-1", packageName, deviceId, taskId, seqId, time);
    }
}
