// Stand-in for the Meizu push SDK (not served): message tracking events for Meizu's usage-stats service on the phone (a host service); written to logcat here.
package com.meizu.cloud.pushsdk.util;

import android.content.Context;

import com.meizu.cloud.pushinternal.DebugLogger;

public final class kbkbkbbbbmb_2 {
    private kbkbkbbbbmb_2() {
    }

    private static void track(String event, String packageName, String deviceId, String taskId, String seqId, String time) {
        DebugLogger.i("PushTrack", event + " package=" + packageName + " device=" + deviceId + " task=" + taskId
                + " seq=" + seqId + " time=" + time);
    }

    /** A pass-through message was received. */
    public static void kbbbbmkmkkbbm(Context context, String packageName, String deviceId, String taskId, String seqId, String time) {
        track("through", packageName, deviceId, taskId, seqId, time);
    }

    /** A notification message was received. */
    public static void syberen(Context context, String packageName, String deviceId, String taskId, String seqId, String time) {
        track("arrived", packageName, deviceId, taskId, seqId, time);
    }

    /** A notification state -2 was reported. */
    public static void mbmbbmbbbkkb(Context context, String packageName, String deviceId, String taskId, String seqId, String time) {
        track("state-2", packageName, deviceId, taskId, seqId, time);
    }

    /** A notification state -1 was reported. */
    public static void mmbkmmm(Context context, String packageName, String deviceId, String taskId, String seqId, String time) {
        track("state-1", packageName, deviceId, taskId, seqId, time);
    }
}
