// Stand-in for Tencent LiteAV SDK public log (not built from the served jar).
package com.tencent.rtmp;

import android.util.Log;

public class TXLog {
    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
