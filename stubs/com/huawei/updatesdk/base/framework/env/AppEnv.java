// Stand-in for Huawei update SDK (not served): the app context and cache folder the SDK works in (set by the SDK start, absent here).
package com.huawei.updatesdk.base.framework.env;

import android.content.Context;

public final class AppEnv {
    private static final AppEnv INSTANCE = new AppEnv();
    private Context context;

    public static AppEnv getInstance() {
        return INSTANCE;
    }

    public Context getContext() {
        return context;
    }

    public String getCachePath() {
        return context == null ? null : context.getCacheDir().getAbsolutePath();
    }
}
