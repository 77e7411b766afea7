// Stand-in for the Tencent QQ connect SDK login stats (SDK rest not served): queues the login event with this app's ReportManager.
package com.tencent.open.device;

import android.os.Bundle;

public class d {
    private static final d INSTANCE = new d();

    public static d a() {
        return INSTANCE;
    }

    public void a(String openId, String appId, String... values) {
        Bundle data = new Bundle();
        data.putString("openid", openId);
        data.putString("appid", appId);
        for (int i = 0; i < values.length; i++) {
            data.putString("v" + i, values[i]);
        }
        ReportManager.getInstance().queueReport(data, appId, false);
    }
}
