// Stand-in for the Tencent QQ connect SDK global context (SDK rest not served).
package com.tencent.open.utils;

import android.content.Context;

public class Global {
    private static Context context;

    public static Context getContext() {
        if (context == null) {
            try {
                Class<?> at = Class.forName("android.app.ActivityThread");
                context = (Context) at.getMethod("currentApplication").invoke(null);
            } catch (Exception e) {
                return null;
            }
        }
        return context;
    }

    public static String getPackageName() {
        Context c = getContext();
        return c == null ? "" : c.getPackageName();
    }
}
