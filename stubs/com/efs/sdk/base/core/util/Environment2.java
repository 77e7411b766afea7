// Stand-in for the EFS (UMeng APM) SDK process helper (SDK rest not served).
package com.efs.sdk.base.core.util;

import android.app.Application;

public final class Environment2 {
    public static String getProcessName() {
        return Application.getProcessName();
    }

    public static boolean isIgnored(String name) {
        return name == null || name.startsWith(".");
    }
}
