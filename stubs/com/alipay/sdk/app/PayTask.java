// Stand-in for the Alipay app payment SDK (not usable here: no Alipay app): every payment comes back unpaid.
package com.alipay.sdk.app;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    public PayTask(Context context) {
    }

    /**
     * No Alipay app can take the order: the result holds no status, so callers treat it as not paid.
     */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        return new HashMap<>();
    }
}
