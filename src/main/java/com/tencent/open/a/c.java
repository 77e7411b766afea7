/*
 * Collects device identifiers plus display, build, network and locale details, caching most of
 * them in static fields so later calls skip the system services. d, b and c each cache one string
 * from Settings.Secure or TelephonyManager, returning an empty string on a null context or any
 * exception. a(Context) caches the screen size. e combines these with build fields and network
 * data from class a into one '&'-separated string, cached after its first successful build. The
 * caches are plain static fields with no locking.
 */
package com.tencent.open.a;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.dralefen.StringDecoder;
import com.tencent.open.log.SLog;

import java.util.Locale;

public class c {
    /**
     * Cached Settings.Secure value filled by d; like a_4 and b it is package-visible.
     */
    static String c;
    /**
     * Description built by e; it stays null until the first build succeeds.
     */
    private static String e_3;
    static String a_4;
    /**
     * Screen size cached by a(Context); it is reset to an empty string before each lookup, so a
     * missing WindowManager leaves it empty and the next call retries.
     */
    private static String d;
    static String b;

    public c() {
        super();
    }

    /**
     * A null or empty cached value counts as missing, so a lookup that returned null is repeated
     * on the next call. A null context returns an empty string without touching the cache.
     */
    public static String d(Context ctx) {
        if(c != null && c.length() > 0) {
            return c;
        }

        if(ctx == null) {
            return "";
        }

        try {
            c = Settings.Secure.getString(ctx.getContentResolver(), StringDecoder.decode(""));
            return c;
        }
        catch(Exception unused) {
            return "";
        }
    }

    public static String b(Context ctx) {
        if(a_4 != null && a_4.length() > 0) {
            return a_4;
        }

        if(ctx == null) {
            return "";
        }

        try {
            // The cast and the call are inside the try, so a missing service or a refused
            // permission returns an empty string and leaves the cache unset.
            a_4 = ((TelephonyManager)ctx.getSystemService(StringDecoder.decode(""))).getDeviceId();
            return a_4;
        }
        catch(Exception unused) {
            return "";
        }
    }

    // Builds the device description once and caches it.
    public static String e(Context context) {
        try {
            // Built only once: afterwards every call returns the same string, even if the network
            // or storage state has changed since.
            if(e_3 == null) {
                WindowManager windowManager = (WindowManager)context.getSystemService(StringDecoder.decode(""));
                DisplayMetrics metrics = new DisplayMetrics();
                windowManager.getDefaultDisplay().getMetrics(metrics);
                StringBuilder builder = new StringBuilder();
                builder.append(StringDecoder.decode(""));
                builder.append(b(context));
                builder.append('&');
                builder.append(StringDecoder.decode(""));
                builder.append(Build.MODEL);
                builder.append('&');
                builder.append(StringDecoder.decode(""));
                builder.append(Build.VERSION.RELEASE);
                builder.append('&');
                builder.append(StringDecoder.decode(""));
                builder.append(Build.VERSION.SDK_INT);
                builder.append('&');
                // a.b can return null, and StringBuilder would append that as the text null, so it
                // is replaced with an empty string.
                String apnName = a.b(context);
                if(apnName == null) {
                    apnName = "";
                }

                builder.append(StringDecoder.decode(""));
                builder.append(apnName);
                builder.append('&');
                builder.append(StringDecoder.decode(""));
                // Appends 1 when the external storage state equals the decoded string, otherwise
                // 0.
                int storageMounted = Environment.getExternalStorageState().equals(StringDecoder.decode("")) ? 1 : 0;
                builder.append(storageMounted);
                builder.append('&');
                builder.append(StringDecoder.decode(""));
                builder.append(metrics.widthPixels);
                // Width and height are joined by '*', for example 1080*1920.
                builder.append('*');
                builder.append(metrics.heightPixels);
                builder.append('&');
                builder.append(StringDecoder.decode(""));
                builder.append(Build.MANUFACTURER);
                builder.append(StringDecoder.decode(""));
                builder.append(StringDecoder.decode(""));
                builder.append(a.e(context));
                e_3 = builder.toString();
            }

            return e_3;
        }
        catch(Exception unused) {
            return null;
        }
    }

    public static String b() {
        return Locale.getDefault().getLanguage();
    }

    /**
     * Uses the global context rather than a parameter. Returns an empty string when there is no
     * context, WifiManager or connection info, but passes through null if getMacAddress returns
     * null; only SecurityException is caught.
     */
    public static String a() {
        try {
            Context context = com.tencent.open.utils.Global.getContext();
            if(context == null) {
                return "";
            }

            WifiManager wifiManager = (WifiManager)context.getSystemService(StringDecoder.decode(""));
            if(wifiManager == null) {
                return "";
            }

            WifiInfo connectionInfo = wifiManager.getConnectionInfo();
            String macAddress = connectionInfo == null ? "" : connectionInfo.getMacAddress();
            return macAddress;
        }
        catch(SecurityException e) {
            SLog.e(StringDecoder.decode(""), StringDecoder.decode(""), e);
            return "";
        }
    }

    public static String a(Context context) {
        if(!TextUtils.isEmpty(d)) {
            return d;
        }

        if(context == null) {
            return "";
        }

        d = "";
        // Unlike e, this reads width and height straight from the default display and joins them
        // with a decoded separator.
        WindowManager windowManager = (WindowManager)context.getSystemService(StringDecoder.decode(""));
        if(windowManager != null) {
            int width = windowManager.getDefaultDisplay().getWidth();
            int height = windowManager.getDefaultDisplay().getHeight();
            d = width + StringDecoder.decode("") + height;
        }

        return d;
    }

    /**
     * Follows the same cache-then-lookup pattern as b, storing the SIM serial number in field b.
     */
    public static String c(Context ctx) {
        if(b != null && b.length() > 0) {
            return b;
        }
        if(ctx == null) {
            return "";
        }
        try {
            b = ((TelephonyManager)ctx.getSystemService(StringDecoder.decode(""))).getSimSerialNumber();
            return b;
        }
        catch(Exception unused) {
            return "";
        }
    }
}
