// Stand-in for the Alipay security SDK's request-parameter collector (not served): the caller's parameters as given.
package com.alipay.apmobilesecuritysdk.d;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public final class b {
    public static Map<String, String> a(Context context, Map<String, String> params) {
        return params == null ? new HashMap<String, String>() : new HashMap<>(params);
    }
}
