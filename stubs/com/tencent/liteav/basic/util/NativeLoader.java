// Stand-in for Tencent LiteAV SDK native library loader (the .so libraries are device code, not loaded here).
package com.tencent.liteav.basic.util;

public class NativeLoader {
    public static boolean load() {
        return false;
    }
}
