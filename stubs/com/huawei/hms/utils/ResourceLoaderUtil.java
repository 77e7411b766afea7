// Stand-in for Huawei HMS (not served): looks up the app's resources by name.
package com.huawei.hms.utils;

import android.content.Context;

public final class ResourceLoaderUtil {
    private static Context context;

    public static void setmContext(Context c) {
        context = c.getApplicationContext();
    }

    public static int getStringId(String name) {
        return context == null ? 0 : context.getResources().getIdentifier(name, "string", context.getPackageName());
    }

    public static String getString(String name) {
        int id = getStringId(name);
        return id == 0 ? "" : context.getString(id);
    }
}
