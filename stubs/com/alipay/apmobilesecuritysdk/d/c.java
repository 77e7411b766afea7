// Stand-in for the Alipay security SDK's device collector (not served): screen, locale and time zone.
package com.alipay.apmobilesecuritysdk.d;

import android.content.Context;
import android.util.DisplayMetrics;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public final class c {
    public static Map<String, String> a(Context context) {
        Map<String, String> facts = new HashMap<>();
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        facts.put("screen", metrics.widthPixels + "x" + metrics.heightPixels);
        facts.put("locale", Locale.getDefault().toString());
        facts.put("timezone", TimeZone.getDefault().getID());
        return facts;
    }
}
