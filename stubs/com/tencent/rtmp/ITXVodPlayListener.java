// Stand-in for Tencent LiteAV SDK VOD player listener (served jar left out: it clashes with this app's LiteAV packages).
package com.tencent.rtmp;

import android.os.Bundle;

public interface ITXVodPlayListener {
    void onPlayEvent(TXVodPlayer player, int event, Bundle param);

    void onNetStatus(TXVodPlayer player, Bundle status);
}
