// Stand-in for Huawei HMS push (not served): reports the outcome of a push call (to logcat here).
package com.huawei.hms.push.utils;

import android.content.Context;
import android.util.Log;

import com.huawei.hms.common.internal.ResponseErrorCode;

public final class b {
    public static void a(Context context, String uri, ResponseErrorCode errorCode) {
        Log.i("HmsPush", uri + " " + errorCode.getErrorCode());
    }

    public static void a(Context context, String uri, String transactionId, com.huawei.hms.push.constant.a result) {
        Log.i("HmsPush", uri + " " + transactionId + " " + result.a());
    }
}
