// Stand-in for Tencent LiteAV SDK snapshot callback (not built from the served jar).
package com.tencent.liteav.basic.gl;

import android.graphics.Bitmap;

public interface BitmapCallback {
    void onBitmap(Bitmap bitmap);
}
