// Stand-in for the Tencent QQ connect SDK server-sent settings (SDK rest not served; its server can't be had): values kept in prefs, 0/false when unset.
package com.tencent.open.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class OpenConfig {
    private final SharedPreferences prefs;

    private OpenConfig(Context context, String appId) {
        prefs = context == null ? null
                : context.getSharedPreferences("openconfig_" + (appId == null ? "" : appId), Context.MODE_PRIVATE);
    }

    public static OpenConfig getInstance(Context context, String appId) {
        return new OpenConfig(context, appId);
    }

    public int getInt(String key) {
        return prefs == null ? 0 : prefs.getInt(key, 0);
    }

    public boolean getBoolean(String key) {
        return prefs != null && prefs.getBoolean(key, false);
    }
}
