// Stand-in for Huawei HMS (not served): ROM facts; this host is no EMUI ROM.
package com.huawei.hms.utils;

import android.os.Build;

public final class Util {
    public static boolean isEMUI() {
        return "HUAWEI".equalsIgnoreCase(Build.MANUFACTURER) || "HONOR".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isChinaROM() {
        return "CN".equals(java.util.Locale.getDefault().getCountry());
    }
}
