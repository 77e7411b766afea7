// Stand-in for the Alipay security SDK's native device probe (not served): reads the boot time.
package vendor.sdk.security.device.core.info;

import android.os.SystemClock;

public final class DeviceInfo {
    private static long bootTime;

    public static void prepare() {
        bootTime = System.currentTimeMillis() - SystemClock.elapsedRealtime();
    }

    public static long readValue() {
        return bootTime;
    }
}
