// Stand-in for Tencent LiteAV SDK snapshot callback (not built from the served jar).
package com.tencent.liteav.basic.d;

import android.graphics.Bitmap;

public interface j {
    void a(Bitmap bitmap);
}
