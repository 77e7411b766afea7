// Stand-in for Tencent LiteAV SDK player core factory (not built from the served jar).
package com.tencent.liteav;

import android.content.Context;

public class j {
    public static h a(Context context, int playType) {
        return new h(context, playType);
    }
}
