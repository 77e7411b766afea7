// Stand-in for the Alipay security SDK's app-facts collector (not served): package, version and the caller's app keys.
package com.alipay.apmobilesecuritysdk.d;

import android.content.Context;
import android.content.pm.PackageInfo;

import java.util.HashMap;
import java.util.Map;

public final class a {
    public static Map<String, String> a(Context context, Map<String, String> params) {
        Map<String, String> facts = new HashMap<>();
        facts.put("package", context.getPackageName());
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            facts.put("version", String.valueOf(info.versionName));
        } catch (Exception e) {
            facts.put("version", "");
        }
        return facts;
    }
}
