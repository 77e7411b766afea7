// Stand-in for the NetEase live player's native engine (not served, no native library): its HLS playlist key parser finds no key info.
package com.netease.neliveplayer;

import com.netease.neliveplayer.misc.HLSInfo;

public class NEMediaPlayerEngine {

    /** The key version and hash a playlist carries; null: the native parser is not here. */
    public HLSInfo hlsParseKey(String path) {
        return null;
    }
}
