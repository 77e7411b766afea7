// Stand-in for the NetEase IM SDK internals (not served): hex encoding of a digest.
package com.netease.neliveplayer.util.digest;

import com.netease.nimlib.util.HexUtil;

final class HexEncoder {
    static String toHexString(byte[] bytes) {
        return HexUtil.toHex(bytes);
    }
}
