// Stand-in for Huawei HMS push (not served): a named preferences file of the push SDK.
package com.huawei.hms.support.api.push.util.store.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public class c {
    private final SharedPreferences prefs;

    public c(Context context, String name) {
        prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public String a(String key) {
        return prefs.getString(key, "");
    }

    public boolean a(String key, String value) {
        return prefs.edit().putString(key, value).commit();
    }
}
