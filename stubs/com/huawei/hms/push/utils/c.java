// Stand-in for Huawei HMS push (not served): the client an HMS push call runs on.
package com.huawei.hms.push.utils;

import android.content.Context;

public class c {
    private final Context context;

    public c(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
