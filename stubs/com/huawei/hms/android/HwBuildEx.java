// Stand-in for Huawei's EMUI build info (not served): no EMUI here, its SDK level is 0.
package com.huawei.hms.android;

public final class HwBuildEx {
    public static final class VERSION {
        public static final int EMUI_SDK_INT = 0;
    }
}
