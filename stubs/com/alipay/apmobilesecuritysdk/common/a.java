// Stand-in for the Alipay security SDK's light-mode switch (not served): no switch is set on this host, so the full freshness check runs.
package com.alipay.apmobilesecuritysdk.common;

import android.content.Context;

public final class a {
    public static boolean a(Context context) {
        return false;
    }
}
