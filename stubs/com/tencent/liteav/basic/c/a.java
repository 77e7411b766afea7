// Stand-in for Tencent LiteAV SDK event callback (not built from the served jar).
package com.tencent.liteav.basic.c;

import android.os.Bundle;

public interface a {
    void onNotifyEvent(int event, Bundle param);
}
