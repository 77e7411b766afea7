// Stand-in for Tencent LiteAV SDK native shader store (native code, a device library not loaded here): no program is made.
package com.tencent.liteav.beauty;

public class NativeLoad {
    private static final NativeLoad INSTANCE = new NativeLoad();

    public static NativeLoad getInstance() {
        return INSTANCE;
    }

    public static int nativeLoadGLProgram(int id) {
        return 0;
    }
}
