// Stand-in for Tencent LiteAV SDK data report (not served; its server can't be had): reports are logged only.
package com.tencent.liteav.basic.datareport;

import android.content.Context;
import android.util.Log;

public class TXCDRApi {
    public static void initCrashReport(Context context) {
    }

    public static void txReportDAU(Context context, int event) {
        txReportDAU(context, event, 0, "");
    }

    public static void txReportDAU(Context context, int event, int code, String msg) {
        Log.i("TXCDRApi", "DAU " + event + " " + code + " " + msg);
    }
}
