// Stand-in for Huawei HMS (not served): a log node that takes lines and can be set up for a context.
package com.huawei.hms.support.log;

import android.content.Context;

public interface b {
    void a(String logType, int level, String tag, String message);

    void a(Context context, String tag);
}
