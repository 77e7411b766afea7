/*
 * Reports Wi-Fi, mobile and overall network status by asking the ConnectivityManager for
 * NetworkInfo; a null context or a missing NetworkInfo yields false.
 */
package com.solsarex.player.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.dralefen.StringDecoder;

public class NetworkUtils {
    /**
     * Looks up the Wi-Fi NetworkInfo by type and reports whether it is connected; false when the
     * context is null or no Wi-Fi info exists.
     */
    public static boolean isWifiConnected(Context context) {
        if (context != null) {
            // The system service is fetched by the decoded name and cast, so a name that maps to
            // another service would fail with ClassCastException.
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(StringDecoder.decode(""));
            NetworkInfo mWiFiNetworkInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (mWiFiNetworkInfo != null) {
                return mWiFiNetworkInfo.isConnected();
            }
        }
        return false;
    }

    /**
     * Uses the active network of any type and reports isAvailable, which is not the same check as
     * isConnected used by the other two methods.
     */
    public static boolean isNetworkAvailable(Context context) {
        if (context != null) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(StringDecoder.decode(""));
            NetworkInfo netWorkInfo = cm.getActiveNetworkInfo();
            if (netWorkInfo != null) {
                return netWorkInfo.isAvailable();
            }
        }

        return false;
    }

    /**
     * Same pattern as the Wi-Fi check but for the mobile network type; false on a null context or
     * missing info.
     */
    public static boolean isMobileConnected(Context context) {
        if (context != null) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(StringDecoder.decode(""));
            NetworkInfo mMobileNetworkInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if (mMobileNetworkInfo != null) {
                return mMobileNetworkInfo.isConnected();
            }
        }
        return false;
    }
}
