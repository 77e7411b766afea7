// Stand-in for the Alipay security SDK's system collector (not served): build facts, and the JVM's own facts that need no context.
package com.alipay.apmobilesecuritysdk.d;

import android.content.Context;
import android.os.Build;

import java.util.HashMap;
import java.util.Map;

public final class d {
    public static Map<String, String> a(Context context) {
        Map<String, String> facts = new HashMap<>();
        facts.put("brand", Build.BRAND);
        facts.put("model", Build.MODEL);
        facts.put("release", Build.VERSION.RELEASE);
        facts.put("sdk", String.valueOf(Build.VERSION.SDK_INT));
        return facts;
    }

    public static Map<String, String> a() {
        Map<String, String> facts = new HashMap<>();
        facts.put("processors", String.valueOf(Runtime.getRuntime().availableProcessors()));
        return facts;
    }
}
