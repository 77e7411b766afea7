// Stand-in for Tencent LiteAV SDK video view (a device renderer): a plain FrameLayout that holds the player's surface.
package com.tencent.rtmp.ui;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class TXCloudVideoView extends FrameLayout {
    public TXCloudVideoView(Context context) {
        super(context);
    }

    public TXCloudVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLogText(Bundle status, Bundle event, int eventId) {
    }

    public void clearLog() {
    }
}
