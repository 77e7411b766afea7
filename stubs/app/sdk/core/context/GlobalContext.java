// Stand-in for the Alipay SDK's global context (not served): the application context a payment starts with, the device's UTDID, root check, device-facts builder.
package app.sdk.core.context;

import android.content.Context;

import com.ta.utdid2.device.UTDevice;

import java.io.File;

import app.config.DeviceIdentity;

public class GlobalContext {
    private static final GlobalContext instance = new GlobalContext();
    private Context context;

    public static GlobalContext getInstance() {
        return instance;
    }

    public void init(Context context) {
        this.context = context == null ? null : context.getApplicationContext();
    }

    public Context getContext() {
        return context;
    }

    public String getUtdid() {
        try {
            return context == null ? "" : UTDevice.getUtdid(context);
        } catch (Throwable t) {
            return "";
        }
    }

    public DeviceIdentity getConfig() {
        return DeviceIdentity.getInstance();
    }

    /** A su binary on one of the usual paths. */
    public static boolean isRooted() {
        for (String dir : new String[]{"/system/bin/", "/system/xbin/", "/sbin/", "/system/sbin/", "/vendor/bin/"}) {
            if (new File(dir + "su").exists()) {
                return true;
            }
        }
        return false;
    }
}
