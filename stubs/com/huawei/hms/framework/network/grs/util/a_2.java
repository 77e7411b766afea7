// Stand-in for Huawei HMS GRS (not served): the user agent of its requests.
package com.huawei.hms.framework.network.grs.util;

import android.content.Context;
import android.os.Build;

public final class a_2 {
    public static String b(Context context, String sdkName, String prefix) {
        return (prefix == null ? "" : prefix) + sdkName + " (Linux; Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + ") "
                + context.getPackageName();
    }
}
