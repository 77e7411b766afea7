// Stand-in for the Alipay SDK's per-payment context (not served): one payment's report collector, the latest one current.
package app.device.identity;

import android.content.Context;

import com.alipay.sdk.app.cache.DeviceInfoCollector;

public class SessionInfo {
    private static volatile SessionInfo current;

    /** Collects this payment's log lines and device facts for the report upload. */
    public final DeviceInfoCollector config;

    public SessionInfo(Context context) {
        this.config = new DeviceInfoCollector(context, false);
        current = this;
    }

    public static SessionInfo currentInstance() {
        return current;
    }
}
