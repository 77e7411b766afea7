// Stand-in for the China Unicom/Telecom one-tap SDK (not served): the base of its managers: the failure answer and the answer-cache switch (off unless the app turns it on).
package com.sdk.base.module.manager;

import com.sdk.base.api.CallBack;
import com.sdk.util.ConfigStore;

public class SDKManager {
    private static boolean useCache;

    public static boolean useCache() {
        return useCache;
    }

    public static <T> void toFailed(CallBack<T> callBack, int status, String msg) {
        if (callBack != null) {
            callBack.onFailed(1, status, msg, ConfigStore.getSettings().tag);
        }
    }
}
