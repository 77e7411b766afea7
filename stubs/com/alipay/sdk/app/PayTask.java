// Stand-in for the Alipay app payment SDK (not usable here: no Alipay app): every payment comes back unpaid.
package com.alipay.sdk.app;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import app.device.identity.SessionInfo;
import app.device.info.AppInfoUtils;
import app.network.request.RemoteFetcher;
import app.sdk.core.context.GlobalContext;

public class PayTask {
    private final Context context;

    public PayTask(Context context) {
        this.context = context;
        GlobalContext.getInstance().init(context);
    }

    /**
     * No wallet app can take the order, so it goes to the SDK's gateway, whose address is hidden: the request fails,
     * the failure joins the payment's report, which is queued for upload, and the order stays unpaid.
     */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        SessionInfo session = new SessionInfo(context);
        kkbmmbmbbmb_2 status = kkbmmbmbbmb_2.b;
        if (AppInfoUtils.findFirstValidPackage(session, context, kbkbkbbbbmb_2.kbbbbmkmkkbbm) == null) {
            try {
                if (new RemoteFetcher().execute(session, context, orderInfo) == null) {
                    status = kkbmmbmbbmb_2.c;
                }
            } catch (Throwable t) {
                com.alipay.sdk.app.mmbkmmm.mbkkkmmk_2.mbkkkmmk(session, "pay", t);
                status = kkbmmbmbbmb_2.c;
            }
        }
        com.alipay.sdk.app.mmbkmmm.mbkkkmmk_2.syberen(context, session, orderInfo, null);
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", String.valueOf(status.a()));
        result.put("memo", status.b());
        result.put("result", "");
        return result;
    }
}
