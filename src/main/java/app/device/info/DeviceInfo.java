/*
 * Gathers device details. A lazily created singleton reads the Wi-Fi MAC address once, at
 * construction. Static helpers read the current locale string and classify the active network.
 * Failures inside their try blocks are logged or ignored and replaced by default values.
 */
package app.device.info;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import com.dralefen.StringDecoder;

public class DeviceInfo {
    private static DeviceInfo instance = null;
    private String macAddress;

    static {
        StringDecoder.decode("");
    }

    /**
     * An exception from the Wi-Fi lookup is logged, and the finally block then replaces a null or
     * empty address with a decoded default, so the field is always assigned once construction
     * ends.
     */
    private DeviceInfo(Context context) {
        try {
            // WifiManager获取
            WifiManager wifiMgr =
                    (WifiManager) context
                            .getApplicationContext()
                            .getSystemService(StringDecoder.decode
                                    (""));
            WifiInfo wi = wifiMgr.getConnectionInfo();
            macAddress = wi.getMacAddress();
        } catch (Exception e) {
            LogUtil.log_exc(e);
        } finally {
            if (TextUtils.isEmpty(macAddress)) {
                macAddress = StringDecoder.decode("");
            }
        }
    }

    /**
     * The first call creates the instance with its context. Later calls ignore their context and
     * return the same object, so the MAC address is never re-read.
     */
    public static DeviceInfo getInstance(Context context) {
        if (instance == null) {
            instance = new DeviceInfo(context);
        }
        return instance;
    }

    public String getMacAddress2() {
        return macAddress;
    }

    public String getDefaultMac() {
        return StringDecoder.decode("");
    }

    /**
     * Returns an empty string for a null context, or when reading the configuration's locale
     * throws. Otherwise it returns the Locale's toString form, such as en_US.
     */
    public static String getLocale(Context context) {
        if (context == null) {
            return "";
        }

        String str = "";
        try {
            str = context.getResources().getConfiguration().locale.toString();
        } catch (Throwable e) {
        }

        return str;
    }

    public String getDefaultVersion() {
        return StringDecoder.decode("");
    }

    public static NetworkType getNetworkType(Context context) {
        ConnectivityManager conn =
                (ConnectivityManager) context.getApplicationContext()
                        .getSystemService(StringDecoder.decode(""));
        try {
            // Type 0 is mobile and is split further by subtype through NetworkType.fromSubtype,
            // and type 1 is Wi-Fi. No active network, any other type, or an exception gives NONE.
            NetworkInfo net = conn.getActiveNetworkInfo();
            // mobile网络下细分网络类别
            if (net != null && net.getType() == 0) { // MOBILE
                return NetworkType.fromSubtype(net.getSubtype()); // sub
            } else if (net != null && net.getType() == 1) {
                return NetworkType.WIFI;
            }
        } catch (Exception e) {
        }
        return NetworkType.NONE;
    }
}
