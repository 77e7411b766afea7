// Stand-in for Tencent LiteAV SDK live player listener (served jar left out: it clashes with this app's LiteAV packages).
package com.tencent.rtmp;

import android.os.Bundle;

public interface ITXLivePlayListener {
    void onPlayEvent(int event, Bundle param);

    void onNetStatus(Bundle status);
}
